/*
 * Runnable that ends the whole process with exit status 0.
 */
package com.zenbevio.exit;

final class ExitAction
    implements Runnable
{

    @Override
    public void run()
    {
        System.exit(0);
    }

    ExitAction()
    {
        
    }
}
