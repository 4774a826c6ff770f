/* Stand-in for the oscP5 library's OscP5 (served by no registry): real OSC over UDP, encoded and carried by JavaOSC. */
package oscP5;

import java.io.IOException;
import java.lang.reflect.Method;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCSerializeException;
import com.illposed.osc.messageselector.JavaRegexAddressMessageSelector;
import com.illposed.osc.transport.OSCPortIn;

import netP5.NetAddress;

public class OscP5 {

	/* Listens on the UDP port and hands every message received to parent.oscEvent(OscMessage). */
	public OscP5(Object parent, int port) {
		try {
			Method oscEvent = parent.getClass().getMethod("oscEvent", OscMessage.class);
			OSCPortIn in = new OSCPortIn(port);
			in.getDispatcher().addListener(new JavaRegexAddressMessageSelector(".*"), event -> {
				OscMessage msg = new OscMessage(event.getMessage().getAddress());
				msg.arguments.addAll(event.getMessage().getArguments());
				try {
					oscEvent.invoke(parent, msg);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			});
			in.startListening();
		} catch (IOException | NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}

	public void send(OscMessage msg, NetAddress address) {
		try {
			address.out().send(new OSCMessage(msg.address, msg.arguments));
		} catch (IOException | OSCSerializeException e) {
			// nobody listens there: the game goes on alone
		}
	}
}
