/* Stand-in for player 2's program, which is not in this repository: listens on UDP 12001, sends to 127.0.0.1:12000.
 * It sends /available 1 at start, then each line typed, ADDRESS NUMBER (for example /nrv 3), as one OSC message
 * carrying that int, and prints each message received whose value differs from the last one at that address. */
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import netP5.NetAddress;

import oscP5.OscMessage;
import oscP5.OscP5;

public class joueur2 {
	final Map<String, Number> dernier = new HashMap<>();

	public void oscEvent(OscMessage msg) {
		if (!msg.get(0).equals(dernier.put(msg.addrPattern(), msg.get(0))))
			System.out.println(msg);
	}

	public static void main(String[] args) {
		OscP5 oscP5 = new OscP5(new joueur2(), 12001);
		NetAddress jeu = new NetAddress("127.0.0.1", 12000);
		envoie(oscP5, jeu, "/available 1");
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
			envoie(oscP5, jeu, in.nextLine());
	}

	static void envoie(OscP5 oscP5, NetAddress jeu, String ligne) {
		String[] mots = ligne.trim().split("\\s+");
		try {
			OscMessage msg = new OscMessage(mots[0]);
			msg.add(Integer.parseInt(mots[1]));
			oscP5.send(msg, jeu);
		} catch (RuntimeException e) {
			System.out.println("ADRESSE NOMBRE, par exemple /nrv 3");
		}
	}
}
