/*
 * Runnable that calls finish on its RetryController; RetryTask posts it with a delay.
 */
package retry;

public class DelayedRetry implements Runnable
{
    public final RetryController owner;

    public DelayedRetry(RetryController owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.finish();
    }
}
