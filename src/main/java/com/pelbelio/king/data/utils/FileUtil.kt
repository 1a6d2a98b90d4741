package com.pelbelio.king.data.utils

import android.os.Environment
import java.io.File

object FileUtil {

    /**
     * The directory relative under the external storage root, or null when external storage is not
     * mounted. The directory is not created here; callers call mkdirs().
     */
    fun getSDCardDir(relative: String): File? {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) return null
        return File(Environment.getExternalStorageDirectory(), relative)
    }
}
