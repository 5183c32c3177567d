/*
 * Owns the local server socket named "p2p_fd" and the running flag that AcceptThread and every
 * SocketReaderThread check; startListening starts the accept thread only when running is false.
 */
package cnc.cad.h2p;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import cnc.cad.logging.LogUtil;

import java.io.IOException;

public final class LocalSocketServer
{
	LocalServerSocket serverSocket;
	public boolean running;
	/**
	 * The most recently accepted connection, which AcceptThread overwrites for each client.
	 */
	LocalSocket clientSocket;
	private static LocalSocketServer instance = null;
	  
	public LocalSocketServer()
	{  
		this.running = false;
		try 
		{
			// If binding fails, the error is logged and serverSocket stays null.
			this.serverSocket = new LocalServerSocket("p2p_fd");
		}
		catch(IOException e)
		{
			LogUtil.error("LocalSocketThread", "LocalSocketThread, IOException!");
			e.printStackTrace();
		}
	}
	
	public static LocalSocketServer getInstance() 
	{
		if (instance == null) {
			instance = new LocalSocketServer();
		}
		return instance;
	}
	public final void startListening() 
	{
		if (!this.running)
		{
			this.running = true;
			new AcceptThread(this).start();
		}
	}
}
