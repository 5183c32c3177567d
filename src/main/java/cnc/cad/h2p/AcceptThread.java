/*
 * Waits for connections on the owner's local server socket and gives each accepted socket to a new
 * SocketReaderThread, looping until owner.running is false or accept fails.
 */
package cnc.cad.h2p;

import android.util.Log;

import java.io.IOException;

final class AcceptThread extends Thread 
{
	private LocalSocketServer owner;

	AcceptThread(LocalSocketServer server) 
	{
        this.owner = server;
    }
    @Override
    public final void run() {
    	owner.clientSocket = null;
    	try {
            
    		while (owner.running)
    		{
				Log.e("LocalSocketThread", "Waiting for connection...");
				// Blocks here, and running is checked again only after a connection arrives.
				owner.clientSocket = owner.serverSocket.accept();
				Log.e("LocalSocketThread", ".....Got socket: " + owner.clientSocket);

				if (owner.clientSocket == null) {
					break;
				}
				final SocketReaderThread socketReaderThread = new SocketReaderThread(owner, owner.clientSocket);
				socketReaderThread.start();
			}
    	}catch (IOException e) {
			Log.v("LocalSocketThread", "in accept: " + e);
		}
    }
    
}
