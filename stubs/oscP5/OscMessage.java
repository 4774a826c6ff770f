/* Stand-in for the oscP5 library's OscMessage (oscP5 is served by no registry): an OSC address and its arguments. */
package oscP5;

import java.util.ArrayList;
import java.util.List;

public class OscMessage {
	final String address;
	final List<Object> arguments = new ArrayList<>();

	public OscMessage(String address) {
		this.address = address;
	}

	public void add(int value) {
		arguments.add(value);
	}

	public String addrPattern() {
		return address;
	}

	/**
	 * oscP5 returns an OscArgument here; this stub returns the Number itself.
	 */
	public Number get(int index) {
		return (Number) arguments.get(index);
	}

	public String toString() {
		return address + " " + arguments;
	}
}
