// Stand-in for the Pandora debug SDK (tech.linjiang.pandora): its network interceptor passes each request on unchanged.
package tech.linjiang.pandora;

import okhttp3.Interceptor;

public final class Pandora {

    private static final Pandora INSTANCE = new Pandora();

    private final Interceptor interceptor = chain -> chain.proceed(chain.request());

    private Pandora() {
    }

    public static Pandora get() {
        return INSTANCE;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }
}
