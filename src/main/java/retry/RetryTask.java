/*
 * Runnable that asks its RetryController whether to retry. If so, it posts a DelayedRetry to the
 * owner's handler with a 10000 ms delay; otherwise it calls finish immediately.
 */
package retry;

public class RetryTask implements Runnable
{
    public final RetryController owner;

    public RetryTask(RetryController owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (owner.shouldRetry())
        {
            owner.handler.postDelayed(new DelayedRetry(owner), 10000L);
        }
        else
        {
            owner.finish();
        }
    }
}
