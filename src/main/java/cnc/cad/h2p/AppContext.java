/*
 * Holds one process-wide Android Context, set through setContext, and uses it to send broadcasts
 * and start services; until a context is set, both calls do nothing and getContext returns null.
 */
package cnc.cad.h2p;

import android.content.Context;
import android.content.Intent;

public final class AppContext 
{
	
	/**
	 * Creates the single instance on first use; synchronized so that concurrent first calls get
	 * the same object.
	 */
	public static synchronized AppContext getInstance() 
	{
		if (AppContext.instance == null) 
		{
			AppContext.instance = new AppContext();
		}
		return AppContext.instance;
	}
	
	public final void setContext(final Context context) 
	{
		this.context = context;
	}
	
	public final void sendBroadcastIntent(final Intent intent) 
	{
		if (this.context != null) 
		{
			this.context.sendBroadcast(intent);
		}
	}
	
	public final Context getContext() 
	{
		return this.context;
	}
	
	public final void startServiceIntent(final Intent intent) 
	{
		if (this.context != null) 
		{
			this.context.startService(intent);
		}
	}
	
	private static AppContext instance = null;
	private Context context = null;
}
