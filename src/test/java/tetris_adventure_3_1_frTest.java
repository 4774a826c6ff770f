/*
 * Plays the real game sketch end to end. It launches the sketch once, then sends keystrokes
 * through postEvent and state changes through a task queue that is drained at the start of each
 * draw, waiting on frameCount so each effect lands before asserting. It also opens an OSC endpoint
 * on port 12001 that sends to the game's port 12000 and records every message it receives, so
 * tests can check what the game broadcasts and inject the other player's messages. All tests share
 * one sketch and run in method-name order, so each starts from the state the previous one left.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

import netP5.NetAddress;

import oscP5.OscMessage;
import oscP5.OscP5;

import processing.core.PApplet;
import processing.event.KeyEvent;

/* The real sketch, started once and played as a player does; this test is player 2 over OSC on port 12001. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.MethodName.class)
public class tetris_adventure_3_1_frTest {
	static final String PROMPT = "Combien de joueurs [un] ou [deux]?";
	final File dossier = new File("target/sketch");
	/**
	 * Filled from the test thread and drained inside draw, so grid and piece changes happen on the
	 * sketch's own thread between frames.
	 */
	final Queue<Runnable> taches = new ConcurrentLinkedQueue<>();
	/**
	 * Filled by the OSC listener thread and never cleared, so recu matches any message received
	 * since startup.
	 */
	final Queue<OscMessage> recus = new ConcurrentLinkedQueue<>();
	tetris_adventure_3_1_fr t;
	OscP5 joueur2;

	@BeforeAll
	void demarre() {
		// Queued tasks run before the game's own draw, so each change is in place for that frame's
		// update.
		t = new tetris_adventure_3_1_fr() {
			public void draw() {
				for (Runnable r; (r = taches.poll()) != null;)
					r.run();
				super.draw();
			}
		};
		// The sketch path is also where j09 reads score.txt.
		PApplet.runSketch(new String[] { "--sketch-path=" + dossier.getAbsolutePath(), "tetris_adventure_3_1_fr" }, t);
		joueur2 = new OscP5(this, 12001);
		// A few frames in, setup has run, so the images and sounds checked by j01 exist.
		attends(() -> t.frameCount > 5);
	}

	/**
	 * Must stay public: OscP5 finds it with getMethod, which only sees public methods.
	 */
	public void oscEvent(OscMessage msg) {
		recus.add(msg);
	}

	void attends(BooleanSupplier condition) {
		// Gives up after 20 s with a failed assertion instead of hanging the build.
		long fin = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < fin, "trop long");
			Thread.onSpinWait();
		}
	}

	void images(int n) {
		// The target is fixed now: at frame 100 with n 3, this waits for frame 103.
		int f = t.frameCount + n;
		attends(() -> t.frameCount >= f);
	}

	void fais(Runnable r) {
		taches.add(r);
		// Two frames, because a task added just after draw polled the queue only runs on the next
		// draw.
		images(2);
	}

	void tape(String texte) {
		for (char c : texte.toCharArray())
			t.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, c, c));
		images(3);
	}

	void touche(int code) {
		// Arrow and shift keys arrive as key CODED with the real key in keyCode.
		t.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, (char) PApplet.CODED, code));
		images(3);
	}

	void envoie(String adresse, int valeur) {
		OscMessage msg = new OscMessage(adresse);
		msg.add(valeur);
		joueur2.send(msg, new NetAddress("127.0.0.1", 12000));
	}

	boolean recu(String adresse, int valeur) {
		return recus.stream().anyMatch(m -> m.addrPattern().equals(adresse) && m.get(0).intValue() == valeur);
	}

	String derniereLigne() {
		return t.liste[t._ligne];
	}

	/**
	 * Rows 1 to the bottom of columns 0 to 8 are filled so the new piece cannot move, and timer 0
	 * makes its step due at once.
	 */
	void perd(int score) {
		fais(() -> {
			for (int i = 0; i < 9; i++)
				for (int j = 1; j < t.gridHeight; j++)
					t.grid[i][j] = 1;
			t.tetrNew(1);
			t._score = score;
			t.timer = 0;
		});
		attends(() -> "Entrer votre nom:".equals(derniereLigne()));
	}

	@Test
	void j01_demarre() {
		assertEquals(200, t.titleImage.width);
		assertEquals(800, t.backgroundImage.width);
		assertEquals(20, t.blockImage.width);
		assertNotNull(t.barImage);
		assertNotNull(t.font);
		assertTrue(t.move != null && t.tombe != null && t.tourne != null && t.ligne != null && t.titre != null);
		assertEquals(PROMPT, derniereLigne());
	}

	@Test
	void j02_un() {
		tape("un\n");
		assertFalse(t.gameOver);
		assertTrue(Arrays.stream(t.grid).allMatch(colonne -> Arrays.stream(colonne).allMatch(c -> c == 0)));
		assertTrue(t.tetrType >= 0 && t.tetrType <= 6);
		assertTrue(t.tetrPosY <= 1);
	}

	@Test
	void j03_deplace() {
		fais(() -> t.tetrNew(1));
		tape("gauche\n");
		// A new piece starts at x 3: 3, 2, 3, 5, 3, then four moves left stop at the wall, 0.
		assertEquals(2, t.tetrPosX);
		tape("droite\n");
		assertEquals(3, t.tetrPosX);
		tape("droite+=2\n");
		assertEquals(5, t.tetrPosX);
		tape("gauche+=2\n");
		assertEquals(3, t.tetrPosX);
		tape("gauche\ngauche\ngauche\ngauche\n");
		assertEquals(0, t.tetrPosX);
	}

	@Test
	void j04_tourne() {
		fais(() -> t.tetrNew(1));
		tape("tourne\n");
		// Rotation wraps modulo 4: 1, then +2 gives 3, +3 gives 2, and the two-pass loop gives 0.
		assertEquals(1, t.tetrRot);
		tape("tourne");
		touche(PApplet.SHIFT);
		tape("+=2\n");
		assertEquals(3, t.tetrRot);
		tape("tourne+=3\n");
		assertEquals(2, t.tetrRot);
		tape("for int i = 0 i<2 i++\n");
		assertEquals(0, t.tetrRot);
		for (String mot : new String[] { "for int i = 0 i<3 i++", "tourne+=3", "tourne" }) {
			// At x 7 the rotated piece is pushed back to x 6; at x -1 it is pushed to 0.
			place(0, 1, 7);
			tape(mot + "\n");
			assertEquals(mot.equals("tourne") ? 2 : 0, t.tetrRot);
			assertEquals(6, t.tetrPosX);
		}
		place(1, 1, -1);
		tape("tourne+=2\n");
		assertEquals(3, t.tetrRot);
		assertEquals(0, t.tetrPosX);
	}

	void place(int type, int rot, int x) {
		fais(() -> {
			t.tetrNew(type);
			t.tetrRot = rot;
			t.tetrPosX = x;
		});
	}

	@Test
	void j05_tombe() {
		fais(() -> {
			t.tetrNew(1);
			t._score = 0;
		});
		int suivante = t.tetrQueue[0];
		tape("tombe\n");
		assertEquals(100, t._score);
		// Value 2 in the bottom row marks the fixed block; the queued type then becomes the
		// current piece at y 0 and steps down only after the speed delay.
		attends(() -> t.grid[4][24] == 2);
		long fixe = t.millis();
		assertEquals(suivante, t.tetrType);
		assertEquals(0, t.tetrPosY);
		attends(() -> t.tetrPosY == 1);
		assertTrue(t.millis() - fixe > 900);
	}

	@Test
	void j06_ligne() {
		fais(() -> {
			t.grid = new int[t.gridWidth][t.gridHeight];
			for (int i : new int[] { 0, 1, 6, 7, 8, 9 })
				t.grid[i][24] = 5;
			t.grid[0][23] = 5;
			t.tetrNew(0);
			t._score = 0;
			t._line = 0;
		});
		tape("tombe\n");
		attends(() -> t._line == 1);
		images(2);
		assertEquals(1100, t._score);
		assertEquals(950, t.speedDelay);
		assertEquals(5, t.grid[0][24]);
		assertEquals(0, t.grid[1][24] + t.grid[0][23]);
		attends(() -> recu("/score", 1000) && recu("/line", 1)
				&& recus.stream().anyMatch(m -> m.addrPattern().equals("/nrv") && m.get(0).intValue() >= 0 && m.get(0).intValue() <= 8));
	}

	@Test
	void j07_console() {
		// Five help requests scroll to the help line for tombe; an unknown word then resets the
		// score, and backspace drops the stray x.
		for (int i = 0; i < 5; i++)
			tape("aide\n");
		assertEquals("<tombe   > faire chuter la pi\u00e8ce", derniereLigne());
		fais(() -> t._score = 100);
		tape("bof\n");
		assertEquals("D\u00e9sol\u00e9, je ne comprends pas", derniereLigne());
		assertEquals(0, t._score);
		fais(() -> t.tetrNew(1));
		tape("gauchex\b\n");
		assertEquals(2, t.tetrPosX);
	}

	@Test
	void j08_debug() {
		fais(() -> {
			t.grid = new int[t.gridWidth][t.gridHeight];
			t.tetrNew(1);
			t._score = 0;
			t.timer = t.millis() + 60000; // no step down by itself here
		});
		tape("debug\n");
		touche(PApplet.LEFT);
		assertEquals(2, t.tetrPosX);
		touche(PApplet.RIGHT);
		assertEquals(3, t.tetrPosX);
		int y = t.tetrPosY;
		touche(PApplet.DOWN);
		assertEquals(y + 1, t.tetrPosY);
		touche(PApplet.UP);
		// In debug mode UP sends the piece straight to y 23, and the typed name sets the score to
		// 10000.
		assertEquals(23, t.tetrPosY);
		tape("alexei pajitnov\n");
		assertEquals(10000, t._score);
	}

	@Test
	void j09_finDePartie() throws Exception {
		perd(900);
		assertTrue(t.gameOver);
		assertTrue(Arrays.asList(t.liste).contains("GAME OVER "));
		tape("tom\n");
		// Scores are saved zero-padded to five digits, then the player prompt returns.
		assertTrue(Files.readAllLines(new File(dossier, "score.txt").toPath()).contains("00900 tom"));
		assertEquals(PROMPT, derniereLigne());
		tape("un\n");
		assertFalse(t.gameOver);
	}

	@Test
	void j10_meilleursScores() {
		for (int i = 0; i < 10; i++)
			t.output.println("0010" + i + " x");
		t.output.println("10000 ana");
		t.output.flush();
		// duree toggles display_type, so it runs once more if the table is already shown; the top
		// ten come back highest first.
		if (t.display_type == 1)
			t.duree.run();
		t.duree.run();
		assertEquals(1, t.display_type);
		assertEquals(10, t.displayScore.length);
		assertEquals("10000 ana", t.displayScore[0]);
		assertEquals("00900 tom", t.displayScore[1]);
		t.duree.run();
		assertEquals(0, t.display_type);
	}

	@Test
	void j11_deux() {
		perd(0);
		tape("personne\n");
		tape("deux\n");
		assertEquals("En attente du 2\u00e8me joueur...", derniereLigne());
		assertTrue(t.gameOver);
		// Two players start only after both sides exchange /available 1.
		attends(() -> recu("/available", 1));
		envoie("/available", 1);
		attends(() -> t.okboy == 1);
		tape("deux\n");
		assertFalse(t.gameOver);
	}

	@Test
	void j12_envoieScoreEtLignes() {
		fais(() -> {
			t._score = 4200;
			t._line = 42;
		});
		attends(() -> recu("/score", 4200) && recu("/line", 42));
	}

	@Test
	void j13_recoitScoreEtLignes() {
		envoie("/score", 5000);
		envoie("/line", 2);
		attends(() -> t._score3 == 5000 && t._line3 == 2);
	}

	@Test
	void j14_nrv() {
		envoie("/nrv", 3);
		attends(() -> "Joueur 2 a fait 1 ligne".equals(derniereLigne()));
		tape("x");
		// After /nrv 3 a typed key is replaced by bullshit[3]; after /nrv 7 and 9, nb_buff is 7
		// and the console line does not move.
		assertEquals(t.bullshit[3], t.buff);
		tape("\n");
		int ligne = t._ligne;
		envoie("/nrv", 7);
		envoie("/nrv", 9);
		envoie("/score", 77);
		attends(() -> t._score3 == 77);
		assertEquals(7, t.nb_buff);
		assertEquals(ligne, t._ligne);
		remplit();
		tape("\n");
		assertEquals(-1, t._ligne);
		remplit();
		perd(0);
	}

	void remplit() {
		for (int i = 0; i < t.liste.length; i++)
			envoie("/nrv", 3);
		// Flooding the console moves _ligne to its last index; the next Enter resets it to -1.
		attends(() -> t._ligne == t.liste.length - 1);
	}
}
