package unnamed;

import java.util.TimerTask;

/**
 * Timer task that flushes the pending events of a {@link Fetchlytics} instance.
 */
class FlushTask extends TimerTask
{
	final Fetchlytics owner;
	
	FlushTask(Fetchlytics owner) {
		this.owner = owner;
	}
	@Override
	public void run ()
	{
		Logger.debug("============================= FLUSHING QUEVE =====================================");
		// Passes true so an empty batch ends the chain of timer flushes.
		owner.flush(true);
	}
}
