/*
 * Wraps a Runnable and records whether it is idle, running or done. Exceptions from the target are
 * printed rather than rethrown, and the state becomes done either way.
 */
package com.up.ads.analytics.task;

public class TrackedRunnable implements Runnable
{
    final byte STATE_IDLE = -1;
    final byte STATE_RUNNING = 1;
    final byte STATE_DONE = 0;
    byte state = STATE_IDLE;
    Runnable target;

    public TrackedRunnable()
    {
    }

    public TrackedRunnable(Runnable runnable)
    {
        target = runnable;
    }

    @Override
    public void run()
    {
        state = STATE_RUNNING;
        try
        {
        	// With the no-argument constructor target is null, so the resulting
        	// NullPointerException is caught and printed.
        	target.run();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            state = STATE_DONE;
        }
    }
}
