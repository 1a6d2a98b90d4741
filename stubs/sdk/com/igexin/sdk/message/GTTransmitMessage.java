// Stand-in for the GeTui push SDK (com.igexin.sdk.message): a pass-through message with the app's payload bytes.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {

    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
