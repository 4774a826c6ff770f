/*
 * Runs a Tetris game in which the falling piece is steered mainly by typing text commands into an
 * on-screen console, and swaps scores, cleared lines and disruption codes with a second instance
 * over OSC. Processing calls setup once and then draw every frame. draw applies gravity through
 * tetrStepDown, which fixes a landed piece with tetrFixToGrid, clears full rows in gridCheck and
 * spawns the next queued piece with tetrNew. keyPressed builds the reversed buffer buff, and Enter
 * hands it to Console.controle, which runs commands, starts games and writes name and score lines
 * to score.txt. A Timer thread switches the idle screen between the title image and the high-score
 * list.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.AudioSample;
import ddf.minim.Minim;

import java.awt.Toolkit;
import java.io.PrintWriter;
import java.util.Timer;
import java.util.TimerTask;

import netP5.NetAddress;

import oscP5.OscMessage;
import oscP5.OscP5;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class tetris_adventure_3_1_fr extends PApplet {

	final boolean debug=false;
	OscP5 oscP5;
	NetAddress myRemoteLocation;
	int _line;
	int _score;
	int _line2;
	int _score2;
	/**
	 * _score3 and _line3 hold the other player's values from /score and /line messages and are
	 * shown under JOUEUR 2.
	 */
	int _score3;
	int _line3;
	public void settings() {
		size(800, 600, "processing.opengl.PGraphicsOpenGL");
	}
	public void setup() {
		surface.setTitle("Super Tetris Adventure | Joueur 1");
		noCursor();
		/* start oscP5, listening for incoming messages at port 12000 */
		oscP5 = new OscP5(this,12000);
		// Outgoing messages go to port 12001 on the local machine, while incoming ones arrive on
		// port 12000 and are handled by oscEvent.
		myRemoteLocation = new NetAddress("127.0.0.1",12001);
		

		minim = new Minim(this) ;
		titleImage = loadImage("title.png");
		backgroundImage = loadImage("fond.png");
		blockImage = loadImage("bloc.png");
		barImage = loadImage("barre.png");
		font = loadFont("PressStartK-12.vlw");
		// Every saved score line is appended through this writer, and Console.controle flushes it
		// after each write so loadScore can read it back.
		output = createWriter("score.txt");
		move= minim.loadSample("move.wav");
		tombe= minim.loadSample("tombe.wav");
		tourne= minim.loadSample("tourne.wav");
		ligne= minim.loadSample("ligne.wav");
		titre= minim.loadFile("tetris.mp3",2048);  

			// The grid is indexed [column][row], and 0 means an empty cell; any other value is a
			// colour code copied from gridTemplate.
			grid = new int[gridWidth][gridHeight];
			textFont(font);

			for (int i=0; i<gridWidth; i++) {
				for (int j=0; j<gridHeight; j++) {
					grid[i][j] = 0;
				}
			}

			rectWidth = 20;
			rectHeight = 20;

			// With the constants below this gives 40+11+10*20 = 251, just right of the grid.
			queueX = gridStartX+11 + gridWidth*rectWidth;
			queueY = gridStartY;

			tetrQueue = new int[maxQueue];
			for (int i=0; i<maxQueue; i++) {
				// round(random(0, 6)) yields 0 to 6, but 0 and 6 each come only from a half-unit
				// band, so they are drawn about half as often as the other types.
				tetrQueue[i] = round(random(0, 6));
			}
			tetrNew();
			// Type 7 is the all-zero template, so a saved slot of 7 draws nothing.
			tetrSaved = 7; //7 = blank piece
			tetrCanSave = true; //Only once per piece drop
	 
		// Gravity compares millis() against this start time, so it must be set before the first
		// draw.
		timer = millis();

	}

	public void draw() {
		background(128);
		// The theme plays only while no game runs; during play, rewinding and pausing it every
		// frame keeps it ready at its start.
		if (gameOver==false){//si on a pas perdu arrete la musique
			titre.rewind();
			titre.pause();
		}
		if (gameOver==true){//sinon réecoute la zic
			titre.play();
		}
		
		if(removeLine){
			 println("mercdssdse");
			 on=true;
		
		}
		console.draw();
		// Running totals are sent every frame, separately from the per-line messages sent by
		// gridCheck.
		OscMessage msg = new OscMessage("/score");//envoi les scores au joueur 2
		OscMessage msg1 = new OscMessage("/line");//envoi le nb de lignes au joueur 2
		msg.add(_score);
		msg1.add(_line);
		oscP5.send(msg,myRemoteLocation); 
		oscP5.send(msg1,myRemoteLocation);
		renderGrid();
		renderQueue();
		 
			noTint();
		 
		// The background image is drawn after the grid and the queue, so it is layered on top of
		// them.
		image(backgroundImage,0,0);
		 
		fill(255);
		
		text("JOUEUR 1",200,520);
		text("Line: "+ _line,200,550);//affichage des scores et  
		text("Score: "+ _score,200,570);
		text("JOUEUR 2",600,520);
		text("Line: "+ _line3,600,550);//de la ligne du joueur 1 et 2
		text("Score: "+ _score3,600,570);
		// startGame runs every frame, but it only draws the idle screen and shows the one-time
		// prompt when its flags allow.
		console.startGame();
		
		if(gameOver==false){
			// A step happens when speedDelay milliseconds have passed, or at once when a down-step
			// or drop was requested. With speedDelay 1000 and timer 5000, the next automatic step
			// comes after millis() passes 6000.
			if(millis()>timer+speedDelay || tetrDownStep || tetrDrop) {
				if(tetrDrop) {
					// The loop steps while the piece can still fall, so it stops with the piece
					// resting but not fixed; the next timed step fixes it.
					while(tetrDrop) {
						tetrStepDown();
						tetrDrop = tetrCheckMove(0, 1);
					}
				} else {
					tetrStepDown();
				}
				tetrDownStep = false;
				tetrDrop = false;
				timer = millis();
			}
		}

		// Locking the piece blocks arrow keys, and console.gameOver shows the end-of-game messages
		// once.
		if(gameOver) {
			tetrLocked = true;
			console.gameOver();
		}

	}
	

	public void renderQueue() {

			for (int i=0; i<4; i++) {
				for (int j=0; j<4; j++) {
					switchFillColor(gridTemplate[tetrQueue[0]][0][i][j]);
					// queueX-210 puts the preview at x 41, under the grid, and all 16 template
					// cells are drawn, with empty ones tinted black.
					image(blockImage,queueX + j * rectWidth-210,500+i*rectHeight);
					fill(0,128);
					
				}
			}

			for (int i=1; i<3; i++) {
				for (int j=0; j<4; j++) {
					for (int k=0; k<4; k++) {
						switchFillColor(gridTemplate[tetrQueue[i]][0][j][k]);
					}
				}
			}

			for (int i=0; i<4; i++) {
				for (int j=0; j<4; j++) {
					switchFillColor(gridTemplate[tetrSaved][0][i][j]);
				}
			}
		
	}

	public void renderShadow() {
		// The ghost works on copies of the position, so the live piece is not moved.
		int locX = tetrPosX;
		int locY = tetrPosY;

		//Check until tetrCheckMove is no longer true
		while(tetrCheckMove(0, 1, locX, locY, tetrRot)) {
			locY++;
		}
		//And here the (ghost) piece is rendered
		for (int i = 0; i < tetrSize; i++)
    		for (int j = 0; j < tetrSize; j++)
    			if (gridTemplate[tetrType][tetrRot][i][j] != 0 && i+locY >= gridHidden) {
      				//If tile is not empty set color and draw
      				if (gridTemplate[tetrType][tetrRot][i][j] != 0) fill(20);
      					rect(gridStartX+(j+locX)*rectWidth, gridStartY-gridHidden*rectHeight+(i+locY)*rectHeight, rectWidth, rectHeight);
    			}
		}



	public void renderGameOver() {
	}
	
	/**
	 * The current type is swapped with the saved one. When nothing was saved (7), the next queued
	 * piece comes in instead, and tetrCanSave is cleared only after a real swap.
	 */
	public void tetrSave() {
		int tempSaved = tetrSaved;
		tetrSaved = tetrType;
		if(tempSaved==7) {
			tetrNew();
		} else {
			tetrNew(tempSaved);
			tetrCanSave = false;
		}

	}

	/**
	 * Returns true when the piece could not move down. In that case it was either fixed and
	 * replaced by a new piece, or it ended the game.
	 */
	public boolean tetrStepDown() {
		boolean canMove = tetrCheckMove(0,1);
		// A piece whose top row has reached the last grid row is fixed and replaced right away.
		if(tetrPosY >= gridHeight - 1){
		tetrPosY= gridHeight - 1;
		 
			tombe.trigger();//joue le son de chute et fixe le bloc en bas de la grille
						tetrFixToGrid();
			gridCheck();
			tetrNew();
			tetrCanSave = true;
			 
		}
		if(canMove) {
			tetrPosY++;
		} else {
			tombe.trigger();
			// A piece that cannot fall from its spawn row 0 ends the game instead of being fixed.
			if(tetrPosY!=0) {
				tetrFixToGrid();
				gridCheck();
				tetrNew();
				tetrCanSave = true;
			}
			
			 else { //GAME OVER
			   
				gameOver = true;
				display = true;
				
			}
		}
		return !canMove;
	}


	public boolean tetrCheckMove(int moveX, int moveY) {
		return tetrCheckMove(moveX, moveY, tetrPosX, tetrPosY, tetrRot);
	}

	/**
	 * Tests whether the piece type tetrType, placed at (locX+moveX, locY+moveY) with rotation
	 * locRot, fits the grid. Template rows map to grid rows and template columns to grid columns.
	 */
	public boolean tetrCheckMove(int moveX, int moveY, int locX, int locY, int locRot) {
		boolean posAllowed = true;
		//Check player piece grid versus game grid
		for(int i = 0; i < tetrSize; i++) {
			for(int j = 0; j < tetrSize; j++) {
				//Make sure we're inside the boundaries before we check... then check.
				int gridCheck;
				if(locY+i+moveY < 0 || locY+i+moveY >= gridHeight || locX+j+moveX < 0 || locX+j+moveX >= gridWidth) {
					gridCheck = 1;
				} else {
					gridCheck = grid[locX+j+moveX][locY+i+moveY];
				}
				//If both grid are not empty --> not allowed, return false.
				if(gridCheck != 0 && gridTemplate[tetrType][locRot][i][j] != 0) {
					posAllowed = false;
				}

			}
		}
		
		return posAllowed;
	}

	/**
	 * Checks a rotation by moveR quarter turns and, if the piece is blocked, tries wall kicks. On
	 * success it commits tetrPosX itself, while the caller adds to tetrRot.
	 */
	public boolean tetrCheckRotate(int moveR) {
		boolean rotationAllowed = true;
		int locX = tetrPosX;
		int locY = tetrPosY;
		int locR = tetrRot + moveR;
		// Inputs reach at most 3+3 = 6, so subtracting 4 once is enough: 6 becomes 2.
		if(locR >= 4) {
			locR -= 4;
		}
		if(locR == -1) {
			locR = 3;
		}


		rotationAllowed = tetrCheckMove(0, 0, locX, locY, locR);


		
		if(!rotationAllowed){
			System.out.println(rotationAllowed);
			}

		// Kicks are tried in the order -1, -2, +1, +2 columns from the original x. The first
		// offset that fits wins, because later tests run only while rotationAllowed is still
		// false.
		if((!rotationAllowed) && (tetrCheckMove(-1, 0, locX, locY, locR))){
			locX--;
			rotationAllowed = tetrCheckMove(0, 0, locX, locY, locR);
		}

		if((!rotationAllowed) && (tetrCheckMove(-2, 0, locX, locY, locR))) {
			locX -= 2;
			rotationAllowed = tetrCheckMove(0, 0, locX, locY, locR);
		}

		if((!rotationAllowed) && (tetrCheckMove(1, 0, locX, locY, locR))) {
			locX++;
			rotationAllowed = tetrCheckMove(0, 0, locX, locY, locR);
		}

		if((!rotationAllowed) && (tetrCheckMove(2, 0, locX, locY, locR))) {
			locX += 2;
			rotationAllowed = tetrCheckMove(0, 0, locX, locY, locR);
		}

		if(rotationAllowed) {
			tetrPosX = locX;
		}
		return rotationAllowed;
	}

	/**
	 * Rows are scanned from top to bottom. Shifting rows down only moves rows that were already
	 * checked, so no row is skipped.
	 */
	public void gridCheck() {
		for(int i=0; i<gridHeight; i++) {
			removeLine = true;
			//Check each row
			for(int j=0; j<gridWidth; j++) {
				//if row has an empty space --> not to be removed, exit for
				if(grid[j][i] == 0) {
					removeLine = false;
					fade = 0;
					break;
				}
			}

			if(removeLine) {
				ligne.trigger();
				_line++;
				_score+=1000;
				// Each cleared line shortens the gravity delay by 50 ms, so 4 lines take it from
				// 1000 to 800.
				speedDelay -= 50;
				OscMessage msg = new OscMessage("/score");
				msg.add(1000);
				oscP5.send(msg, myRemoteLocation);
				OscMessage msg1= new OscMessage("/line");
				msg1.add(1);
				oscP5.send(msg1, myRemoteLocation);
				OscMessage msg_nrv= new OscMessage("/nrv");
				// parseInt(random(9)) gives 0 to 8, which are all valid indexes into bullshit on
				// the receiving side.
				msg_nrv.add(PApplet.parseInt(random(9)));
				oscP5.send(msg_nrv, myRemoteLocation);
				println(tetrPosX+ " "+i + " " + gridWidth + " " + gridHeight);

				// Every row above row i moves down one, and row 0 is then emptied.
				for(int k = i; k > 0; --k) {
					for(int j = 0; j < gridWidth; ++j) {
						grid[j][k] = grid[j][k-1];
					}
				}
				for(int j = 0; j < gridWidth; ++j) {
					grid[j][0] = 0;
				}
			}
		}
	}

	/**
	 * The placement must already have passed tetrCheckMove, since cells are written without bounds
	 * checks.
	 */
	public void tetrFixToGrid() {
		for(int i = 0; i < tetrSize; i++) {
			for(int j = 0; j < tetrSize; j++) {
				if(gridTemplate[tetrType][tetrRot][i][j] != 0) {
					grid[tetrPosX+j][tetrPosY+i] = gridTemplate[tetrType][tetrRot][i][j];
				}
			}
		}
	}

	/**
	 * Takes the head of the queue, shifts the other entries forward and refills the last slot, so
	 * the queue always holds maxQueue types.
	 */
	public void tetrNew() {
		int newType = tetrQueue[0];
		for(int i=0; i<maxQueue-1; i++) {
			tetrQueue[i] = tetrQueue[i+1];
		}
		tetrQueue[maxQueue-1] = round(random(0, 6));
		tetrNew(newType);
	}
	public void tetrNew(int setType) {
		tetrType = setType;
		// Types 0 and 3 use the full 4x4 template, and the others use the top-left 3x3.
		if(tetrType == 0 || tetrType == 3) {
			tetrSize = 4;
		} else {
			tetrSize = 3;
		}
		tetrRot = 0;
		tetrPosY = 0;
		// Spawn x is 10/2-3 = 2 for size 4 and 5-2 = 3 for size 3.
		tetrPosX = gridWidth/2 - (tetrSize-1);
	}

	 
	/**
	 * Typing and Enter are always handled first. Arrow keys work only after the debug command has
	 * set _debug and while the piece is not locked.
	 */
	public void keyPressed() {
		
	   switch(key) {
		    // buff holds text in reverse typing order, so dropping its first character deletes the
		    // last one typed.
		    case BACKSPACE :
		      if (buff.length() > 0) //if there is sth in the buffer
		        buff = buff.substring(1);
		    break;
		    case CODED :
		    break;
		    default :  
		        
		        // A character is accepted only while the text width plus the left margin stays
		        // under width minus the right margin, which is 780 px here.
		        if (textWidth(buff + key) + leftmargin < width - rightmargin) {
		          didntTypeYet = false;
		        
		        // In normal mode (nb_buff 9) each key is prepended. The Enter character itself
		        // also lands in buff this way, and the later trim calls remove it.
		        if(nb_buff==9)
		         buff = key + buff;
		        // After a /nrv code arrives, any key replaces the whole buffer with that preset
		        // string until Enter resets nb_buff.
		        if(nb_buff!=9 && nb_buff>=0 && nb_buff<bullshit.length)
		        buff=bullshit[nb_buff];
		    }
		    break;
		  }
		 
		  // The line is logged before controle clears buff, because retour_a_la_ligne reads buff.
		  if( (key == ENTER) || (key == RETURN) ) {  //if you  press enter
		    nb_buff=9;
		    console.retour_a_la_ligne();//jump to a new line
		    console.controle();//controls the result  
		  }
		
		if((tetrLocked || !_debug)) {
			return;
		}

		if(keyCode == LEFT) {
			//Move Left: if not against a wall
			if(tetrCheckMove(-1, 0)) {
				tetrPosX--;//move la piece
			}
		
			
		}
		if(keyCode == RIGHT) {
			//Move Right
			if(tetrCheckMove(1, 0)) {
				tetrPosX++;
			
			}
				 
	}
		if(keyCode == DOWN) {
			//Downstep
			tetrDownStep = true;
		
		}
		if(keyCode == UP) {
			//Slam
			tetrDrop = true;
			
			}
		if(tetrRot == 4) tetrRot = 0;
		if(tetrRot == -1) tetrRot = 3;
	}

	public void renderGrid() {
		/***RENDER GRID***/
		for(int i = 0; i < gridWidth; i++) {
			for(int j = 0; j < gridHeight; j++) {
				//Set color based on integers
				switchFillColor(grid[i][j]);
				// Rows are shifted up by gridHidden, so rows 0 and 1 lie above gridStartY and the
				// visible 23 rows fill y 20 to 480.
				image(blockImage,gridStartX+i*rectWidth,gridStartY+(j-gridHidden)*rectHeight);
			}
		}

		/***RENDER PIECE***/
		for(int i = 0; i < tetrSize; i++) {
			for(int j = 0; j < tetrSize; j++) {
				//If tile is not empty and not hidden
				if(gridTemplate[tetrType][tetrRot][i][j] != 0 && i+tetrPosY >= gridHidden) {
					noTint();
					switchFillColor(gridTemplate[tetrType][tetrRot][i][j]);
					image(blockImage,gridStartX+(j+tetrPosX)*rectWidth, gridStartY + (i+tetrPosY-gridHidden)*rectHeight);
	    		}
			}
		}
	}

	/**
	 * Sets a tint rather than a fill, so it colours the following image calls. Codes 1 to 7 match
	 * the cell values in gridTemplate, and 0 tints empty cells black.
	 */
	public void switchFillColor(int check) {
		switch(check) {
		case 0:
			tint(0,0,0);
			break;
		case 1: //I
			tint(0,255,255);
			break;
		case 2: //J
			tint(0,0,255);
			break;
		case 3: //L
			tint(255,165,00);
			break;
		case 4: //O
			tint(255,255,0);
			break;
		case 5: //S
			tint(0,255,0);
			break;
		case 6: //T
			tint(148,0,211);
			break;
		case 7: //Z
			tint(255,0,0);
			break;
		default:
			tint(255);
			break;
		}
	}

	class _hiScore {
		public void loadScore() {
		 displayScore = loadStrings("score.txt");
		    // Sorting the strings and then reversing them orders the lines from high to low. This
		    // matches numeric order for scores padded to five digits, such as "00900" below
		    // "12000".
		    displayScore = sort(displayScore);
		    displayScore = reverse(displayScore);
		    // shorten drops the last entry each time, which keeps the 10 highest.
		    while (displayScore.length>10) { //ensures no more than 10 entries can show up
		      displayScore = shorten(displayScore);
		    }
		  }
		  public void draw() {
		    fill(0);
		    rect(40,20,200,460);
		    fill(0,255,0);
		    text("HIGH SCORE", 70, 50);
		    for(int i = 0;i<displayScore.length;i++) text(displayScore[i],45,100+20*i);
		  }
		}
		  _hiScore _hiscore = new _hiScore();
		  String displayScore[];

	/**
	 * The timer starts as soon as the applet object is built. Its first run comes at once and
	 * flips display_type from 1 to 0, which shows the title image.
	 */
	Duree duree = new Duree(); //Convoque un chronometre
	int display_type = 1;

	class Duree extends TimerTask{
		Timer timer = new Timer();

		Duree() {
			timer.scheduleAtFixedRate(this, 0, 60000);
		}

		/**
		 * Runs every 60 seconds on the Timer thread. Switching to the score list reloads
		 * score.txt, so recently saved scores appear.
		 */
		public void run() {
			if(display_type == 1)
			display_type = 0;
			else {
			_hiscore.loadScore();//lance la methode load score de l'objet 
			
			display_type = 1;
			}
		}
	}

	class Console {
		/**
		 * text_y is the cursor's vertical offset inside the console box, raised by 15 for each
		 * logged line.
		 */
		int text_y = 20;


		public void retour_a_la_ligne() {

			// Reversing buff gives the text back in typing order.
			StringBuffer sb = new StringBuffer(buff).reverse();
			text_y += 15;

			// The index is clamped to the last slot of liste. Once it reaches 23 it wraps to -1,
			// so the next line goes back to slot 0.
			_ligne = min(_ligne + 1, liste.length - 1);
			liste[_ligne] = sb.toString().trim();
			if (_ligne >= 23) {
				text_y = 20;
				_ligne = -1;
			}
		}



		/**
		 * Called every frame while gameOver is true. display is set only by tetrStepDown, so "GAME
		 * OVER" and the name prompt are logged once per lost game, and name=true sends the next
		 * entry to score saving.
		 */
		public void gameOver() {
			go = true;
			if (display == true) {
				_ligne = min(_ligne + 1, liste.length - 1);
				text_y += 15;
				liste[_ligne] = "GAME OVER ";
				start =true;
				gameOver2=true;
				display3=true;
				display = false;
			}


			if (display3) {
				_ligne = min(_ligne + 1, liste.length - 1);
				text_y += 15;


				liste[_ligne] = "Entrer votre nom:";

				nb_partie = nb_partie +1;
				gameOver2=false;
				name=true;
				display3 = false;
				
			}
			


		}
		public void startGame() {
			if (gameOver==true&&start) {
			  if (display_type == 0) {
			          // display_type is changed by the Duree timer, so the idle screen switches
			          // between title and scores every minute.
			          image(titleImage,40,20);
			        } else {
			          _hiscore.draw();
			        }
				}
			// display2 starts as true and is set again after a score is saved, so the player-count
			// prompt appears at launch and after each saved name.
			if (display2&&name ==false) {
				_ligne++;
				text_y += 15;
				liste[_ligne] = "Combien de joueurs [un] ou [deux]?";

				display2 = false;
				
			}

		}
		

		public void controle() {

			   // buff is reset to a single space, not an empty string. Trimming here and in
			   // retour_a_la_ligne keeps that space and the Enter character out of comparisons.
			   String texte = buff.trim();
			 buff=" ";
			 
			 
			 
			 // While name is true, nothing in this block runs and the entry is saved as a name
			 // further down.
			 if (name==false){
			// go is false only during a running game. Otherwise only the new-game commands are
			// looked for.
			if (go==false){
				
				println(texte);


				if(texte.equals(verif[0])) { //■■■■■■ FONCTIONS COMMANDS ■■■■■■■■■
				
					  
							if(tetrCheckMove(-1, 0)) {
								tetrPosX--;//move la piece
							}
							// The move sound plays even when the wall stops the move.
							move.trigger();
					
					
					
				}

				else if   ((texte.equals(verif[8])|| texte.equals(verif[10])) && 	    (tetrCheckRotate(2))) 
				{
					  // Restarting the gravity timer gives a full speedDelay before the rotated
					  // piece drops again.
					  tetrRot+=2;//rotate to pattern from above
					   tourne.trigger();
				   	 timer = millis(); 
					   
				}
				else if   ((texte.equals(verif[9]) ||  texte.equals(verif[11])) && 	    (tetrCheckRotate(3))) 
				{
					  tetrRot+=3;//rotate to pattern from above
					   tourne.trigger();
				   	 timer = millis(); 
				}

				else if(texte.equals(verif[12]) && tetrCheckMove(2, 0)) {
					
						tetrPosX+=2;//move la piece
						
						move.trigger();
					
				}

				else if(texte.equals(verif[13]) && tetrCheckMove(-2, 0)) {
					
						tetrPosX-=2;//move la piece
						
						move.trigger();
					
				}

				else if(texte.equals(verif[14])) {
					// Adds 10000 points without moving the piece.
					_score+=10000;
				}



				else if(texte.equals(verif[1]) && tetrCheckMove(1, 0)) {
						// The move test is part of the condition, so a blocked move falls through
						// to the later branches and ends in the unrecognized-text branch.
						tetrPosX++;//move la piece
						
						move.trigger();
					
				}

				else if((texte.equals(verif[2])||  texte.equals(verif[5])) && 	    (tetrCheckRotate(1))) 
				{
					  tetrRot+=1;//rotate to pattern from above
					   tourne.trigger();
				   	 timer = millis();
					   
				}

				else if(texte.equals(verif[3])) {
					//Slam
					tetrDrop = true;
					// The drop itself runs in the next draw, which steps the piece down until it
					// rests.
					_score+=100;
				}


				else if(texte.equals(verif[7])) {
				 // Enables arrow-key control in keyPressed.
				 _debug=true;

				}


				else if(texte.equals(verif[4])) { //■■■■■■ FONCTIONS HELPS ■■■■■■■■■
					   
					// Five lines are logged here, each moving _ligne and text_y on by one step.
					_ligne++;
					text_y += 15;
					liste[_ligne] = "Aide: ";
					_ligne++;
					text_y += 15;
					liste[_ligne] = "<gauche  > d\u00e9placer \u00e0 gauche";
					_ligne++;
					text_y += 15;
					liste[_ligne] = "<droite  > d\u00e9placer \u00e0 droite";
					_ligne++;
					text_y += 15;
					liste[_ligne] = "<tourne  > faire tourner la pi\u00e8ce";
					_ligne++;
					text_y += 15;
					liste[_ligne] = "<tombe   > faire chuter la pi\u00e8ce";

				}

				else if((texte.equals(verif[3]) && texte.equals(verif[2]) && texte.equals(verif[1]) && texte.equals(verif[0])) == false) {

					// Reached by any entry that no earlier branch took. It logs a message and
					// beeps.
					_ligne++;
					text_y += 15;
					liste[_ligne] = "D\u00e9sol\u00e9, je ne comprends pas";
					 Toolkit.getDefaultToolkit().beep();
				  
					// The penalty is 200 points, floored at 0, so a score of 150 becomes 0.
					_score-=200;

					if(_score<=0) {
						_score=0;
					}


				}

				// An addition of up to 3 on a rotation of at most 3 gives at most 6, so 3+3
				// becomes 2.
				if(tetrRot >= 4) {
					tetrRot -= 4;
				}
				if(tetrRot == -1) {
					tetrRot = 3;
				}

			}



			
				  else if (texte.equals(verif[6])) { //nouvelle partie a un joueur


							  // Resets the game state and clears the console to slot 0. gameOver
							  // false stops the music and the idle screen, and go false routes
							  // later entries to the game commands.
							  gameOver = false;
					go = false;
					text_y=35;
					tetrLocked = false;
					_score = 0;
					_ligne=0;
					speedDelay=1000;
					grid = new int[gridWidth][gridHeight];


					for(int i=0; i<gridWidth; i++) {
						for(int j=0; j<gridHeight; j++) {
							grid[i][j] = 0;
						}
					}

					
					tetrQueue = new int[maxQueue];
					for(int i=0; i<maxQueue; i++) {
						tetrQueue[i] = round(random(0, 6));
					}
					tetrNew();
				}
				
				else if (texte.equals(verif[15])) { //nouvelle partie a deux joueurs
					// Always tells the peer that this player is ready. The game starts only if
					// okboy is already 1 from the peer's own /available message; otherwise the
					// command must be entered again after that message arrives.
					_ligne++;
					text_y += 15;
					liste[_ligne] = "En attente du 2\u00e8me joueur...";
					OscMessage msg1 = new OscMessage("/available");//signale au joueur 2 qu'on est disponible
					msg1.add(1);
					oscP5.send(msg1,myRemoteLocation);
					
					if(okboy==1){
						
					gameOver = false;
					go = false;
					text_y=35;
					tetrLocked = false;
					_score = 0;
					_ligne=0;
					speedDelay=1000;
					grid = new int[gridWidth][gridHeight];


					for(int i=0; i<gridWidth; i++) {
						for(int j=0; j<gridHeight; j++) {
							grid[i][j] = 0;
						}
					}

					
					tetrQueue = new int[maxQueue];
					for(int i=0; i<maxQueue; i++) {
						tetrQueue[i] = round(random(0, 6));
					}
					tetrNew();
				 	}
				 	

				}
				
				
						// Every entry handled while no name is expected also sounds a beep.
						Toolkit.getDefaultToolkit().beep();
			}		
			
			
				if (go && name) { //enregistrement du score
					
					
					// Reversing the trimmed buffer gives the name in typing order.
					String  nom = new StringBuffer(texte).reverse().toString();






					String score = String.valueOf(_score);

					
					
					// Scores of 3 or 4 digits are left-padded to 5, so 900 becomes "00900" and the
					// text sort in loadScore ranks it correctly.
					if(score.length()==4){
						score="0"+score;

					}
					if(score.length()==3){
						score="00"+score;

					}



					
					
					 // Keeps characters 3 up to 8 of the name, clamped to its length, so
					 // "abcdefghij" gives "defgh" and a name of 3 characters or fewer gives "".
					 buff_nom3=nom.substring(min(3,nom.length()),min(8,nom.length()));



					// Each saved line is the padded score, a space and the name.
					String ss =  score+" "+nom;
					 println(ss);
					
					 output.println(ss);

					output.flush();
					// Re-arms the player-count prompt and returns controle to command handling.
					display2 =true;
					name=false;

		}
			} 

		public void draw() {
			 noTint();
				
			  fill(0);
			  rect(300,20,460,460);
		    // The cursor blinks with a 500 ms period: it is invisible in the first 250 ms and
		    // green in the rest.
		    if (  (millis() % 500) < 250) {
		      noStroke();
		       noFill();
		      
		    } else {
		      noStroke();
		      fill( 0,255,0);
		      
		      
		    }
		    // The cursor sits one buffer width right of the left margin, offset into the console
		    // box at x 300.
		    float cursor_x = leftmargin + textWidth(buff);
		    rect(cursor_x+300,text_y+10,10,12);
		    
		    if (didntTypeYet) fill(0);
		    // buff is in reverse typing order, so its characters are drawn leftward from the
		    // cursor. The first stored character, which is the last one typed, ends up at the
		    // right.
		    pushMatrix();  //Pushes a matrix onto the matrix stack
		    translate(cursor_x,0); //translate from the beginning of the buffer
		    for(int i=0;i<buff.length();i++) {
		      char c = buff.charAt(i);
		      translate(-textWidth(c),0); //move according to the size of the char
		      fill(0,255,0);
		      text(c,300,20+text_y); // then display it
		    }  
		    popMatrix();
		    
		    // Only slots 0 to _ligne are drawn, one every 15 px.
		    for(int i=0;i<_ligne+1;i++)
		    {
		    	fill(0,255,0);
		    	text(liste[i],320,40+i*15);
		    } 
		     
		}

	}
	Console console = new Console();
	int leftmargin = 10;
	int rightmargin = 20;

	/**
	 * Holds typed text in reverse typing order, because keyPressed prepends each key.
	 */
	String buff = ""; //type here
	boolean didntTypeYet = true; //for buffer creating
	boolean  go,display, _debug,display3,name,display4;
	/**
	 * 31 slots of console log, written at index _ligne.
	 */
	String liste[] = new String [31];
	String nom_score[]={""};
	String nom_score2[];
	/**
	 * Called by oscP5 for each incoming message on port 12000.
	 */
	public void oscEvent(OscMessage theOscMessage) {
		  if(theOscMessage.addrPattern().equals("/available")) {
			  // okboy becomes 1 when the peer announces a two-player game, and controle waits for
			  // this before starting one.
			  okboy = theOscMessage.get(0).intValue(); 
			    
		  }
		  /*
		  okboy=1 veut dire 2 joueurs
		  okboy=0 veut dire 1 joueur
		  */

		  if(theOscMessage.addrPattern().equals("/test")) {
		    println(theOscMessage);
		    // Both fields take the message's first argument.
		    _score2 = theOscMessage.get(0).intValue();
		    _line2 = theOscMessage.get(0).intValue();
		  }
		  if(theOscMessage.addrPattern().equals("/score")) {
		    println(theOscMessage);
		    _score3 = theOscMessage.get(0).intValue();
		
		  }
		  if(theOscMessage.addrPattern().equals("/line")) {
		    println(theOscMessage);
		    _line3 = theOscMessage.get(0).intValue();
		
		  }
		  if(theOscMessage.addrPattern().equals("/nrv")) {
		   println(theOscMessage);
		    int received = theOscMessage.get(0).intValue();
		    // Codes outside bullshit are ignored, so keyPressed never indexes it out of range.
		    if (received < 0 || received >= bullshit.length) {
		      return;
		    }
		    nb_buff = received;
		    // Code 7 switches the buffer preset but logs no line, and the bound check keeps _ligne
		    // inside liste.
		    if (nb_buff!=7 && _ligne + 1 < liste.length){
		    _ligne++;
		    console.text_y += 15;
		    liste[_ligne] = "Joueur 2 a fait 1 ligne";
		    }
		   }}
		  



	/**
	 * 9 means normal typing; 0 to 8 select a preset from bullshit for the next key press.
	 */
	int nb_buff = 9;
	/**
	 * Preset buffers are stored in the same reverse order as buff.
	 */
	String[] bullshit = {
	  "ehcuag",/*gauche*/"etiord",/*droite*/"enruot",/*tourne*/"ebmot",/*tombe*/"edia",/*aide*/
	  "enruot ","foraine","surtolam","niterc"
			  };
	boolean reco,on;
	int _ligne = -1;
	int nb_partie = -1;
	int action = -1;
	/**
	 * controle compares the trimmed buffer against these entries by index, in buff's reverse
	 * typing order.
	 */
	String verif[] = new String[] {
	  "ehcuag"/*gauche*/, "etiord"/*droite*/, "enruot"/*tourne*/, "ebmot"/*tombe*/, "edia"/*aide*/, 
	  "enruot " ,"nu"/*nouveau*/,"gubed"/*debug*/,"2=+enruot", "3=+enruot","++i 2<i 0 = i tni rof","++i 3<i 0 = i tni rof","2=+etiord","2=+ehcuag","vontijap iexela"/*1 plus 10 000 :D*/,"xued"/*2 joueurs*/
	} ; 
	/**
	 * Set only by oscEvent: 1 means the peer is ready for two players, and 0 means one player.
	 */
	int okboy;
	String buff_nom3;

	PrintWriter output;

	PImage titleImage;
	PImage backgroundImage;
	PImage barImage;
	PImage blockImage;
	PFont font;

	Minim minim;
	AudioSample move;
	AudioSample tombe;
	AudioSample tourne;
	AudioSample ligne;
	AudioPlayer titre;
	
	
	/**
	 * The applet starts in the game-over state, so the idle screen and prompts show until a new
	 * game command.
	 */
	boolean gameOver = true;
	boolean start = true;
	boolean display2=true;
	boolean gameOver2 = true;
	
	

	final int gridWidth = 10;
	/**
	 * 25 rows minus gridHidden leaves 23 visible rows, 23*20 = 460 px, matching the console box
	 * height.
	 */
	final int gridHeight = 25; //Add two hidden rows at the top
	final int gridHidden = 2;


	/**
	 * Milliseconds between gravity steps, reset to 1000 by each new game.
	 */
	int speedDelay = 1000;
	final int gridStartX = 40;
	final int gridStartY = 20;
	int grid[][];
	float timer;
	boolean removeLine;
	int rectY ;

	int rectWidth, rectHeight;

	//Tetris

	int tetrPosX, tetrPosY, tetrType, tetrRot, tetrSize;
	boolean tetrLocked;
	boolean tetrDownStep;
	boolean tetrDrop;

	/**
	 * tetrSave puts the current type here. tetrCanSave is true again after every fixed piece.
	 */
	int tetrSaved; //7 for empty piece
	boolean tetrCanSave;
	final int maxQueue = 3;
	int tetrQueue[];
	int queueX, queueY;

	int fade;



	/**
	 * Indexed [type][rotation][row][column]. Cell values are type+1, which switchFillColor uses as
	 * colour codes, and type 7 is empty in every rotation.
	 */
	final int gridTemplate[][][][] = {
		/*I TETROMINO*/{
		{
			{0,0,0,0},
			{1,1,1,1},
			{0,0,0,0},
			{0,0,0,0}
		},
		{
			{0,0,1,0},
			{0,0,1,0},
			{0,0,1,0},
			{0,0,1,0}
		},
		{
			{0,0,0,0},
			{0,0,0,0},
			{1,1,1,1},
			{0,0,0,0}
		},
		{
			{0,1,0,0},
			{0,1,0,0},
			{0,1,0,0},
			{0,1,0,0}
		}
	}, /*J TETROMINO*/{
		{
			{2,0,0,0},
			{2,2,2,0},
			{0,0,0,0},
			{0,0,0,0}
		},
		{
			{0,2,2,0},
			{0,2,0,0},
			{0,2,0,0},
			{0,0,0,0}
		},
		{
			{0,0,0,0},
			{2,2,2,0},
			{0,0,2,0},
			{0,0,0,0}
		},
		{
			{0,2,0,0},
			{0,2,0,0},
			{2,2,0,0},
			{0,0,0,0}
		}
	}, /*L TETROMINO*/{
		{
			{0,0,3,0},
			{3,3,3,0},
			{0,0,0,0},
			{0,0,0,0}
		},
		{
			{0,3,0,0},
			{0,3,0,0},
			{0,3,3,0},
			{0,0,0,0}
		},
		{
			{0,0,0,0},
			{3,3,3,0},
			{3,0,0,0},
			{0,0,0,0}
		},
		{
			{3,3,0,0},
			{0,3,0,0},
			{0,3,0,0},
			{0,0,0,0}
		}
	}, /*O TETROMINO*/{
		{
			{0,4,4,0},
			{0,4,4,0},
			{0,0,0,0},
			{0,0,0,0}
		},
		{
			{0,4,4,0},
			{0,4,4,0},
			{0,0,0,0},
			{0,0,0,0}
		},
		{
			{0,4,4,0},
			{0,4,4,0},
			{0,0,0,0},
			{0,0,0,0}
		},
		{
			{0,4,4,0},
			{0,4,4,0},
			{0,0,0,0},
			{0,0,0,0}
		}
	}, /*S TETROMINO*/{
		{
			{0,5,5,0},
			{5,5,0,0},
			{0,0,0,0},
			{0,0,0,0}
		},
		{
			{0,5,0,0},
			{0,5,5,0},
			{0,0,5,0},
			{0,0,0,0}
		},
		{
			{0,0,0,0},
			{0,5,5,0},
			{5,5,0,0},
			{0,0,0,0}
		},
		{
			{5,0,0,0},
			{5,5,0,0},
			{0,5,0,0},
			{0,0,0,0}
		}
	}, /*T TETROMINO*/{
		{
			{0,6,0,0},
			{6,6,6,0},
			{0,0,0,0},
			{0,0,0,0}
		},
		{
			{0,6,0,0},
			{0,6,6,0},
			{0,6,0,0},
			{0,0,0,0}
		},
		{
			{0,0,0,0},
			{6,6,6,0},
			{0,6,0,0},
			{0,0,0,0}
		},
		{
			{0,6,0,0},
			{6,6,0,0},
			{0,6,0,0},
			{0,0,0,0}
		}
	}, /*Z TETROMINO*/{
		{
			{7,7,0,0},
			{0,7,7,0},
			{0,0,0,0},
			{0,0,0,0}
		},
		{
			{0,0,7,0},
			{0,7,7,0},
			{0,7,0,0},
			{0,0,0,0}
		},
		{
			{0,0,0,0},
			{7,7,0,0},
			{0,7,7,0},
			{0,0,0,0}
		},
		{
			{0,7,0,0},
			{7,7,0,0},
			{7,0,0,0},
			{0,0,0,0}
		}
	},/*BLANK PIECE*/{
		{
			{0,0,0,0},
			{0,0,0,0},
			{0,0,0,0},
			{0,0,0,0}
		},
		{
			{0,0,0,0},
			{0,0,0,0},
			{0,0,0,0},
			{0,0,0,0}
		},
		{
			{0,0,0,0},
			{0,0,0,0},
			{0,0,0,0},
			{0,0,0,0}
		},
		{
			{0,0,0,0},
			{0,0,0,0},
			{0,0,0,0},
			{0,0,0,0}
		}
	}
	};
	public static void main(String[] args) {
		// Starts the sketch by its class name, with a white window background.
		PApplet.main(new String[] { "--bgcolor=#FFFFFF", "tetris_adventure_3_1_fr" });
	}
}
