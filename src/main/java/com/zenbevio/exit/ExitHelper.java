package com.zenbevio.exit;

import android.content.Context;

public class ExitHelper
{
    /**
     * The body is empty, so calling this never closes the app.
     */
    public static void exitApp(Context context)
    {
    }
}
