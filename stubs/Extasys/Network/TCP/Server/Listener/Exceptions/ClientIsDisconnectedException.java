/*
 * Stand-in for the Extasys TCP library, which no registry serves: thrown when data is sent to a
 * client whose connection is closed.
 */
package Extasys.Network.TCP.Server.Listener.Exceptions;

public class ClientIsDisconnectedException extends Exception {

	public ClientIsDisconnectedException(String message) {
		super(message);
	}
}
