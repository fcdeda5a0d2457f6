/*
 * Runs a sliding-tile picture puzzle on a full-screen GameCanvas, drawing into a 240 by 320 area,
 * with all game state kept in static fields shared by static methods. R sets everything up and
 * runs startup, then loops forever: each pass draws the current screen with crtanje, reads the
 * held key with kliktanje, checks for a solved board, repaints and pauses in delayovi. The integer
 * gamestate chooses the screen (0 menu, 1 playing, 5 picture choice, 66 about, 99 quit).
 * keyPressed and keyReleased only record key codes, which the loop polls. Each entry of slide
 * keeps its home cell in x,y and its current cell in rx2,ry2, both in pixels.
 */
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements  Runnable 
{

    public static Image I;
    public static Graphics G;
    public static M T;
    /**
     * KC keeps the last key pressed; KP holds the key currently down and drops to 0 on release,
     * and the game logic polls it once per frame.
     */
    public static int KC; 
    public static int KP; 
    public static int[] IC;
    public static int cnt; 
    public static int c;
    public static Command clicked; 
    /**
     * Screen selector: 0 menu, 1 playing, 5 picture choice, 66 about, 99 quit; any other value
     * draws nothing and reads no keys.
     */
    public static int gamestate;
    public static int diffx;
    public static int diffy;
    public static int g; 
    /**
     * Y position of the menu highlight bar, moved a little each frame toward 116 + 40 *
     * menuselect.
     */
    public static int indikatory2; 
    public static int ii; 
    public static int iii;
    public static int imageready;
    public static int imagesloaded; 
    public static int j; 

    public static int moves; 
    public static int menuselect;
    public static int mx;
    public static int my;
    
    public static Image pb;
    public static Image p0;
    public static Image p1;
    public static Image p2;
    public static int pcol; 
    /**
     * Set to 1 after each tile move and counted down only while no key is held, so a held key
     * moves one tile per press.
     */
    public static int tapdelay; 
    public static int plevel;
    public static int playing; 
    public static Image playy;
    public static int puzzselect; 
    public static Image puzzle;
    public static Image prazna; 
    public static int prow;
    public static int ptiles; 
    public static int psize;
    public static int puzzledelay;
    public static int sw1;

    /**
     * Sized 40 so the largest level (30 tiles) fits; only the first ptiles entries are used.
     */
    public static R_0[] slide;
    public static int selectdelay;
    public static int razmakgore;
    public static int razmaklevo; 


    public static Command show; 
    public static Command show2;
    public static int sound;
    public static int sw2;

    public static int tpos;
    public static Image timage;
    public static int temp; 

    public static Image tmenislika;
    public static Image tpozadina; 
    public static int ttx;

    public static Image tsquare; 
    public static Image tsoundon;
    public static Image tsoundoff;
    public static int tty;
    public static Image twin; 
    public static Image abou;
    public static Random RNG;


/**
 * Passing false to super keeps key events flowing to keyPressed and keyReleased.
 */
public M(){

	super(false);
        setFullScreenMode(true);

	}
  
  


public void paint( Graphics g ) {

    g.drawImage(I, 0, 0, Graphics.TOP | Graphics.LEFT);
}



/**
 * The catch block is empty, so an exception anywhere in the loop ends run without a message.
 */
public void run(){ 
  try{  
   R();
   }catch(Exception Xx){}
   } 

/**
 * Linear search for the tile whose current cell is exactly (mx, my), returning its 1-based index
 * or 0 when none matches. With 88-pixel cells, a cell off the board such as (0, -88) matches
 * nothing and gives 0, which callers read as no tile.
 */
public static int slidebycoords(int mx, int my)throws Exception {
    int tileIndexAt = 0; 
    int cnt = 0; 
    cnt=1;
    while(cnt<=ptiles) {
      if((slide[cnt-1].rx2==mx)&(slide[cnt-1].ry2==my)) {
        tileIndexAt=cnt;
        return tileIndexAt;

      }

     cnt++;
    }
 return tileIndexAt;
}


public void keyPressed( int keyCode ){
	 
         KC = keyCode;
	 	     KP= keyCode;
          	  	      
}

public void keyReleased( int keyCode )
{

    KP= 0;
 	  
}

/**
 * Resets every field, fills slide with fresh objects and sets each image to a 1 by 1 placeholder,
 * so nothing drawn before loading is null. It then runs startup and enters a loop with no exit
 * condition; the program ends only through the quit path in delayovi.
 */
public static void R()throws Exception 
{
 RNG = new Random();
 IC= new int[25]; 
 KC= 0; 
 KP= 0; 
 moves= 0; 
 tapdelay= 0; 
 plevel= 0; 
 tpos= 0; 
 ttx= 0; 
 tty= 0; 
 mx= 0; 
 my= 0; 
 cnt= 0; 
 indikatory2= 0; 
 gamestate= 0; 
 menuselect= 0; 
 puzzselect= 0; 
 c= 0; 
 diffx= 0; 
 diffy= 0; 
 g= 0; 
 sw1= 0; 
 sw2= 0; 
 ii= 0; 
 iii= 0; 
 j= 0; 
 slide= new R_0[40]; 
 IC[0]= 0; 
  // IC[0] serves as the counter here, running from 0 to 39.
  do { 
        slide[IC[0] ]=new R_0() ;

      IC[0] = IC[0] + 1;
      }while(IC[0] <= 39);
 imageready= 0; 
 sound= 0; 
 playing= 0; 
 puzzle=Image.createImage(1,1) ; 
 timage=Image.createImage(1,1) ; 
 pb=Image.createImage(1,1) ; 
 prazna=Image.createImage(1,1) ; 
 twin=Image.createImage(1,1) ; 
 tsquare=Image.createImage(1,1) ; 
 tpozadina=Image.createImage(1,1) ; 
 tmenislika=Image.createImage(1,1) ; 
 tsoundon=Image.createImage(1,1) ; 
 p0=Image.createImage(1,1) ; 
 p1=Image.createImage(1,1) ; 
 p2=Image.createImage(1,1) ; 
 tsoundoff=Image.createImage(1,1) ; 
 abou=Image.createImage(1,1) ; 
 playy=Image.createImage(1,1) ; 
 selectdelay= 0; 
 puzzledelay= 0; 
 prow= 0; 
 pcol= 0; 
 ptiles= 0; 
 psize= 0; 
 razmakgore= 0; 
 razmaklevo= 0;
show=  new Command(new String(),Command.SCREEN,1);
show2= new Command(new String(),Command.SCREEN,1);
clicked =  new Command(new String(),Command.SCREEN,1);
imagesloaded=0;
temp=0;
startup();


   do
    {
     
   // When FW.MP is non-zero and not -1, images are dropped and reloaded on every pass; when it is
   // -1 they stay dropped and no frame runs.
   if(FW.MP!=0 && imagesloaded!=0)
     {
     unloadimages();
       }
  
   if(FW.MP!=-1)
 {
   
   
   if(imagesloaded==0){ 
        loadimages();
      }
  // selectdelay falls by one each frame whether or not a key is held, unlike tapdelay and
  // puzzledelay.
  if(selectdelay>0)selectdelay--; 
  crtanje();
  kliktanje();
  if(imageready!=0)checkforwin();    
  T.repaint();
  T.serviceRepaints(); 
  Lib_memclean.clean();
  delayovi();
  if(0!=0){
    FW.fw.destroyApp(true);
    return;
  }


   
    }

   
    
  }while(!(0==1));
}
/**
 * Counts the tiles whose current cell equals their home cell; the blank tile counts too, so it
 * must also be back at home. Once all ptiles match, shows the full picture with the win overlay
 * and waits, polling every 10 ms, until KP is non-zero. It then returns to the menu, and
 * imageready 0 makes the next game lay out and shuffle again.
 */
public static void checkforwin()throws Exception {
  int clean = 0; 
  clean=0; 
  int n=1;
  while(n<=ptiles) {
    if((slide[n-1].x==slide[n-1].rx2)&(slide[n-1].y==slide[n-1].ry2)) 
    { 
        clean=clean+1; 

}

    n=n+1;
}

  if( clean==ptiles) { 
    G.drawImage(puzzle, 0, 37, Graphics.TOP | Graphics.LEFT); 

    G.drawImage(twin, 0, 50, Graphics.TOP | Graphics.LEFT);
    T.repaint();
    T.serviceRepaints();
    Thread.sleep((int)300); 
    // wait for any key
    do {  
     Thread.sleep((int)10);

     
    }while(!(KP!=0));
    gamestate= 0; 
    imageready= 0; 
}} 

/**
 * Adds a 20 ms pause per frame in states 0, 1 and 66; state 5 runs without one.
 */
public static void delayovi()throws Exception {
  if( gamestate==0) { 
    Thread.sleep((int)20); 
}
  if( gamestate==1) { 
    Thread.sleep((int)20); 
}if( gamestate==66) { 
    Thread.sleep((int)20); 
}
  if( gamestate==99) { 
    FW.fw.destroyApp(true); 

  // Calling join on the current thread waits for that same thread to finish, so this call blocks
  // until the thread is interrupted.
  Thread.currentThread().join();
      Thread.sleep((int)1000); 
      unloadimages(); 
}}

/**
 * Draws the screen chosen by gamestate. In state 5 it also handles the soft keys, so input is read
 * there as well as in kliktanje.
 */
public static void crtanje()throws Exception {
  Image.createImage(1,1);
  if( gamestate==1) { 
    G.setColor((int)7,(int)29,(int)78); 
      G.fillRect((int)0,(int)0,(int)240,(int)320); 
     G.drawImage(playy, 0, 0, Graphics.TOP | Graphics.LEFT);
      // First frame of a game: the outer loop steps x and the inner loop steps y, so tiles are
      // numbered column by column. With 2 by 3 cells of 88, tile 1 is at (0,0), tile 2 at (0,88),
      // tile 3 at (0,176) and tile 4 at (88,0).
      if( imageready==0) { 
      c= 1; 
    ii= 0; 
      while(ii<=prow-1) {
        j= 0; 
        while(j<=pcol-1) {
          slide[c-1].x=ii*psize; 
        slide[c-1].y=j*psize; 
        slide[c-1].rx2=ii*psize; 
        slide[c-1].ry2=j*psize; 
        slide[c-1].empty= 0; 
        slide[c-1].emp=0; 
        slide[c-1].pos=c; 
  
          
        c=c+1; 
        j=j+1; 
}

        
        ii=ii+1; 
}  

      // Masking with 0x7FFFFFFF makes the random int non-negative, so the modulo gives 0..ptiles-1
      // and blank ends up in 1..ptiles.
      int blank=1+(RNG.nextInt()&0x7FFFFFFF)%ptiles; 

        slide[blank-1].empty= -1; 
        slide[blank-1].emp= -1; 
          g=0;

      // shuffle with random legal moves
      while(500>=g) {
        move(1+(RNG.nextInt()&0x7FFFFFFF)%ptiles); 
    g=g+1;
} 

      g=1;
      while(ptiles>=g) {
        
        
        g=g+1;
} 

}  
      // Set on every playing frame, so the layout and shuffle above run only once per game.
      imageready= -1; 
       if( imageready!=0) { 
      g=1;
      while(ptiles>=g) {
        // Draws every tile except the blank at its current cell, shifted by the level's razmaklevo
        // and razmakgore. tsquare is drawn on top at the same spot, and S.ii receives the home
        // cell and a side of psize-2.
        if(slide[g-1].empty!=-1) { 
          G.drawImage(S.ii(puzzle,slide[g-1].x,slide[g-1].y,psize-2,psize-2) ,1+slide[g-1].rx2+razmaklevo,razmakgore+slide[g-1].ry2,Graphics.TOP | Graphics.LEFT);

          G.drawImage(tsquare, 1+slide[g-1].rx2+razmaklevo, razmakgore+slide[g-1].ry2, Graphics.TOP | Graphics.LEFT);
        }
        
        g=g+1;
}  
}
}  
  if( gamestate==0) { 
    G.setColor((int)42,(int)113,(int)255); 
      G.fillRect((int)0,(int)0,(int)240,(int)320); 
       G.drawImage(tpozadina, 10, 2, Graphics.TOP | Graphics.LEFT);
      // The bar's target is 116 + 40 * menuselect; for example, menuselect 2 gives 196.
      if( indikatory2>116+(menuselect*40)) { 
      indikatory2=indikatory2-F.tI(F.D(F.fI(indikatory2-(116+(menuselect*40))),F.fI(1,50000))); 

}   
      if( indikatory2<116+(menuselect*40)) { 
      indikatory2=indikatory2+F.tI(F.D(F.fI((116+(menuselect*40))-indikatory2),F.fI(1,50000))); 

}  
      G.setColor((int)22,(int)63,(int)255); 
      G.fillRect((int)0,indikatory2,(int)240,(int)40); 
      if( plevel==0) { 
          G.drawImage(p0, 173, 140, Graphics.TOP | Graphics.LEFT);

}    
      if( plevel==1) { 
         G.drawImage(p1, 173, 140, Graphics.TOP | Graphics.LEFT);

}    
      if( plevel==2) { 
         G.drawImage(p2, 173, 140, Graphics.TOP | Graphics.LEFT);

}   
      G.drawImage(tmenislika, 0, 116, Graphics.TOP | Graphics.LEFT);

      if( sound!=0) { 
         G.drawImage(tsoundon, 163, 220, Graphics.TOP | Graphics.LEFT);

}     else {
        G.drawImage(tsoundoff, 163, 220, Graphics.TOP | Graphics.LEFT);

} 
}  
  if( gamestate==66) { 
     G.drawImage(abou, 0, 0, Graphics.TOP | Graphics.LEFT);

}if( gamestate==5) { 
    if(KP==-6|KP==-7) { 
      gamestate= 0; 
    selectdelay= 5; 
      Thread.sleep((int)150); 
}
      G.setColor((int)7,(int)29,(int)78); 
      G.fillRect((int)0,(int)0,(int)240,(int)320); 
      G.drawImage(playy, 0, 0, Graphics.TOP | Graphics.LEFT);

      G.drawImage(pb, 10, 35, Graphics.TOP | Graphics.LEFT);

      G.setColor((int)255,(int)255,(int)255); 

  // Picture n is outlined in column (n-1)%3 and row (n-1)/3 of a 3 by 3 grid of 65 by 90 boxes.
  // For example, n = 5 gives the box at (87,127).
  if( puzzselect==1) { 
         G.drawRect(7,32,65,90); 

}    
      if( puzzselect==2) { 
        G.drawRect(87,32,65,90); 

} 
      if( puzzselect==3) { 
         G.drawRect(167,32,65,90); 

} if( puzzselect==4) { 
        G.drawRect(7,127,65,90); 

} if( puzzselect==5) { 
        G.drawRect(87,127,65,90); 

} if( puzzselect==6) { 
        G.drawRect(167,127,65,90); 

} if( puzzselect==7) { 
         G.drawRect(7,222,65,90); 

}    
      if( puzzselect==8) { 
         G.drawRect(87,222,65,90); 

}		
      if( puzzselect==9) { 
         G.drawRect(167,222,65,90); 

}  
  
} 

}

/**
 * Routes the held key for the current screen. The order matters: pocetnimeni moves the cursor
 * before the -5 test, and meniakcije sets selectdelay so the same press does not fire twice.
 */
public static void kliktanje()throws Exception {
  if( gamestate==5) { 
    if(puzzledelay==0) keypadizborpuzzle(); 
   
    // puzzledelay counts down only while no key is held, so a picture can be chosen only after
    // release and 7 quiet frames.
    if((KP==0)&&(puzzledelay>0)) puzzledelay--; 

}
  if((gamestate==66)& KP!=0&selectdelay==0) { 
    gamestate= 0; 
    selectdelay= 5; 

}
  if( gamestate==0) { 
    pocetnimeni(); 

}
  if((KP==0)&&(tapdelay>0)) tapdelay--; 

    
  if( tapdelay==0) { 
    pomeranje();
  }
  if( gamestate==0& KP==-5&selectdelay==0) { 
    meniakcije(); 
   

}}


/**
 * Shows two splash images for two seconds each, sets level 2, loads the menu images with progress
 * screens and then starts at the menu. indikatory2 starts at 256, so the highlight bar slides up
 * to the first item at 116.
 */
public static void startup()throws Exception {
Image MMM= null; 
  Image Yi= null; 
  Image.createImage(1,1);
  MMM=Image.createImage("/m2.png");
  G.setColor((int)0,(int)0,(int)0); 
      G.fillRect((int)0,(int)0,(int)240,(int)320); 
G.drawImage(MMM, 5 ,135, Graphics.TOP | Graphics.LEFT);

      T.repaint();
  T.serviceRepaints();
   Thread.sleep((int)2000); 
    Lib_memclean.clean(); 
    Yi=Image.createImage("/y.png");
  G.setColor((int)0,(int)0,(int)0); 
      G.fillRect((int)0,(int)0,(int)240,(int)320); 
G.drawImage(Yi, 30 ,110, Graphics.TOP | Graphics.LEFT);

      T.repaint();
  T.serviceRepaints();  
   Thread.sleep((int)2000); 
    Lib_memclean.clean();
  plevel=2; 
      setpuzzle(2); 
  
   pb= Image.createImage("/pb.jpg");
   percent(45);
  p0= Image.createImage("/p6a.png");
  p1= Image.createImage("/p3a.png");
  p2= Image.createImage("/p2a.png");
 tpozadina= Image.createImage("/logo.png");
  percent(50);
  tmenislika= Image.createImage("/menu1-3.png");
  tsoundon= Image.createImage("/soundon.png");
  percent(60);
  tsoundoff= Image.createImage("/soundoff.png");
    abou= Image.createImage("/About.jpg");
  playy= Image.createImage("/play4.png");
  percent(65);
  twin= Image.createImage("/win.png");
  percent(99);
  if(P.a("/ms.wav","audio/x-wav")!=-1) temp=0; 
  if(P.a(1)!=-1) temp=0; 
    percent(100);
  imageready= 0; 
  sound=0; 
  gamestate=0; 
  menuselect=0; 
  puzzselect=1; 
  indikatory2=256; 
  // Marks the images as loaded so the main loop does not load them a second time.
  imagesloaded=-1; 
}  

public static void loadimages()throws Exception {
 
  pb= Image.createImage("/pb.jpg");
   
  p0= Image.createImage("/p6a.png");
  p1= Image.createImage("/p3a.png");
  p2= Image.createImage("/p2a.png");
 tpozadina= Image.createImage("/logo.png");
  tmenislika= Image.createImage("/menu1-3.png");
  tsoundon= Image.createImage("/soundon.png");
  tsoundoff= Image.createImage("/soundoff.png");
    abou= Image.createImage("/About.jpg");
  playy= Image.createImage("/play4.png");
  twin= Image.createImage("/win.png");
  Lib_memclean.clean();
  imagesloaded= -1; 

}  

/**
 * Points each screen image at the 1 by 1 prazna. puzzle and tsquare are left alone, so the current
 * picture and level frame survive until loadimages restores the rest.
 */
public static void unloadimages()throws Exception {
   timage=prazna; 
  p0=prazna; 
  p1=prazna; 
  p2=prazna; 
  tpozadina=prazna; 
  tmenislika=prazna; 
  tsoundon=prazna; 
  tsoundoff=prazna; 
  abou=prazna; 
  playy=prazna; 
  twin=prazna; 
  pb=prazna; 
  Lib_memclean.clean();
   imagesloaded= 0; 
}


/**
 * Does anything only in state 1. It finds the blank and, from the key held, picks the cell next to
 * it whose tile should slide in: -1 takes the tile below, -2 above, -4 left and -3 right. For
 * example, with 88-pixel cells and the blank at (88,88), key -1 looks for the tile at (88,176).
 */
public static void pomeranje()throws Exception {
  int moved = 0; 
  int blank = 0; 
  int target = 0; 
  

  if( gamestate==1) { 
    moved= 0; 
    if(tapdelay>0) tapdelay--; 
      if( tapdelay==0) { 
      int n=1;
      while(ptiles>=n) {
        if(slide[n-1].empty!=0) { 
          blank= n; 
          break;
}
        
        n=n+1;
}  
 mx=0; 
 my=0; 
  // pick the tile next to the empty slot that the key pushes into it
  if(KP==-1) { 
         my=slide[blank-1].ry2+psize; 
   mx=slide[blank-1].rx2; 
   moved= -1; 
      tapdelay= 1; 
    
}
  if( KP==-2) { 
       my=slide[blank-1].ry2-psize; 
      mx=slide[blank-1].rx2; 
      moved= -1; 
      tapdelay= 1; 
    
} 
      if( KP==-4) { 
        mx=slide[blank-1].rx2-psize; 
        my=slide[blank-1].ry2; 
      moved= -1; 
      tapdelay= 1; 
    
} 
      if( KP==-3) { 
  mx=slide[blank-1].rx2+psize; 
 my=slide[blank-1].ry2; 
   moved= -1; 
      tapdelay= 1; 
    

}
  
  target= slidebycoords(mx,my); 

    // moved guards the case with no key held, where (0,0) would otherwise name a real tile. An
    // off-board cell gives target 0 and nothing moves.
    if((moved!=0)&&((target>0)&(target<(ptiles+1)))) move(target); 
    
    } 
      
  
  if((KP==-6)|(KP==-7)) { 
    gamestate= 5; 
    selectdelay= 5; 
      Thread.sleep((int)150); 
}
  
}}


/**
 * Up and down keys move menuselect through 0..4 and wrap at both ends. Each step sets selectdelay
 * to 5, so a held key repeats roughly every five frames.
 */
public static void pocetnimeni()throws Exception {
  if( selectdelay==0) { 
	  if( KP==-1) { 
		  if( menuselect>0) { 
		   menuselect--; 
	   }	else {
			  menuselect=4; 
		  
	  } 
	  selectdelay=5; 
		  if( sound!=0) { 
		  	playclick(); 
		  } 
		 Thread.sleep((int)70); 
	  }if( KP==-2) { 
		  if( menuselect<4) { 
			   menuselect++; 
		   }	else {
				  menuselect=0; 
			  
		  } 
		  selectdelay=5; 
		  if( sound!=0) { 
		  	playclick(); 
		  } 
		  	Thread.sleep((int)70); 
 
  }}
}

 public static void meniakcije()throws Exception {
  selectdelay= 5; 
 
      if( menuselect==0) { 
      gamestate= 5; 
    // Setting puzzledelay means the press that opened this screen cannot also pick a picture; the
    // counter must run down to 0 with no key held.
    puzzledelay= 7; 
}
  if( menuselect==1) { 
    // Cycles the level 0, 1, 2, 0 and applies the new grid at once.
    if(plevel<2) { plevel++; }else{ plevel=0;}
      setpuzzle(plevel); 
}
   if( menuselect==2) { 
    gamestate= 66; 

}
    if( menuselect==3) { 
   // XOR with all ones flips every bit, so sound toggles between 0 and -1.
   sound=sound^ 0xFFFFFFFF; // not sound

}
  if( menuselect==4) { 
    gamestate= 99; 

}
}


/**
 * Swaps a tile with the blank only when they share a column or row and lie exactly psize apart;
 * the emp flags of both entries are inverted. For example, with psize 88 and the blank at (88,0),
 * the tile at (88,88) swaps in and the one at (0,176) does not. A 0 index, an unfound blank or the
 * blank itself changes nothing.
 */
public static void move(int indexer)throws Exception {
  int xx = 0; 
  int yy = 0; 
  int blank = 0; 
  int n=1;
  while(ptiles>=n) {
    if(slide[n-1].empty!=0) { 
        blank= n; 
        break;

}
    
    n=n+1;
}  
  if( ((blank!=indexer)&(blank!=0))&&((slide[indexer-1].rx2==slide[blank-1].rx2)|(slide[indexer-1].ry2==slide[blank-1].ry2))) { 
    xx=slide[blank-1].rx2; 
      yy=slide[blank-1].ry2; 

if ( ((slide[indexer-1].rx2==slide[blank-1].rx2)&(Math.abs(slide[indexer-1].ry2-slide[blank-1].ry2)==psize))|((slide[indexer-1].ry2==slide[blank-1].ry2)&(Math.abs(slide[indexer-1].rx2-slide[blank-1].rx2)==psize))) { 
        slide[blank-1].rx2=slide[indexer-1].rx2; 
      slide[blank-1].ry2=slide[indexer-1].ry2; 
      slide[indexer-1].rx2=xx; 
      slide[indexer-1].ry2=yy; 
      slide[indexer-1].emp=~slide[indexer-1].emp; 
     slide[blank-1].emp=~slide[blank-1].emp; 
 
       


}}
  
}
/**
 * Same swap as move, but it leaves emp unchanged and does not test for blank being 0.
 */
public static void move2(int indexer)throws Exception {
  int xx = 0; 
  int yy = 0; 
  int blank = 0; 
  int n=1;
  while(ptiles>=n) {
    if(slide[n-1].empty!=0) { 
        blank= n; 
        break;

}
    
    n=n+1;
}  
  if( blank!=indexer) { 
    if((slide[indexer-1].rx2==slide[blank-1].rx2)|(slide[indexer-1].ry2==slide[blank-1].ry2)) { 
      xx=slide[blank-1].rx2; 
      yy=slide[blank-1].ry2; 
     if(((slide[indexer-1].rx2==slide[blank-1].rx2)&(Math.abs(slide[indexer-1].ry2-slide[blank-1].ry2)==psize))|((slide[indexer-1].ry2==slide[blank-1].ry2)&(Math.abs(slide[indexer-1].rx2-slide[blank-1].rx2)==psize))) { 
        slide[blank-1].rx2=slide[indexer-1].rx2; 
      slide[blank-1].ry2=slide[indexer-1].ry2; 
      slide[indexer-1].rx2=xx; 
      slide[indexer-1].ry2=yy; } 
      


}}
  
}  

public static void selectpuzzle()throws Exception {
  // The old picture is released before the new one is created, so the two are never held together.
  puzzle=prazna; 
         Lib_memclean.clean();
  if( puzzselect==1) { 
      puzzle=Image.createImage("/puzz0.jpg");
}   
   if( puzzselect==2) { 
   puzzle=Image.createImage("/puzz1.jpg");
       
}    
    if( puzzselect==3) { 
    puzzle=Image.createImage("/puzz2.jpg");
    
} 
    if( puzzselect==4) { 
     puzzle=Image.createImage("/puzz3.jpg");
      
} 
   if( puzzselect==5) { 
    puzzle=Image.createImage("/puzz6.jpg");
       
} 
   if( puzzselect==6) { 
     puzzle=Image.createImage("/puzz7.jpg"); 
      
} 
  if( puzzselect==7) { 
    puzzle=Image.createImage("/puzz9.jpg"); 
 
   
} 
  if( puzzselect==8) { 
     puzzle=Image.createImage("/puzz10.jpg"); 
       
} 
  if( puzzselect==9) { 
   puzzle=Image.createImage("/p99.jpg"); 
        
}  
      
Lib_memclean.clean();
 
}

/**
 * The pictures form a 3 by 3 grid numbered 1..9 row by row. The tests run in an order that stops
 * one press from moving twice: for -1, 4 is tested before 7, so 7 becomes 4 and stays there. Edge
 * positions stay put, but every arrow press still resets puzzledelay.
 */
public static void keypadizborpuzzle()throws Exception {
  if( KP==-1) { 
   if( puzzselect==4) { puzzselect=1; }
    if( puzzselect==7) { puzzselect=4; }
    if( puzzselect==5) { puzzselect=2; }
     if( puzzselect==8) { puzzselect=5; }
      if( puzzselect==6) { puzzselect=3; }
    if( puzzselect==9) { puzzselect=6; }
    puzzledelay=7; 
}  
   if( KP==-2) { 
   if( puzzselect==4) { puzzselect=7; }
    if( puzzselect==1) { puzzselect=4; }
    if( puzzselect==5) { puzzselect=8; }
     if( puzzselect==2) { puzzselect=5; }
      if( puzzselect==6) { puzzselect=9; }
    if( puzzselect==3) { puzzselect=6; }
    puzzledelay=7; 
}  
   if( KP==-3) { 
   if( puzzselect==2) { puzzselect=1; }
    if( puzzselect==3) { puzzselect=2; }
    if( puzzselect==5) { puzzselect=4; }
     if( puzzselect==6) { puzzselect=5; }
      if( puzzselect==8) { puzzselect=7; }
    if( puzzselect==9) { puzzselect=8; }
    puzzledelay=7; 
} 
   if( KP==-4) { 
   if( puzzselect==2) { puzzselect=3; }
    if( puzzselect==1) { puzzselect=2; }
    if( puzzselect==5) { puzzselect=6; }
     if( puzzselect==4) { puzzselect=5; }
      if( puzzselect==8) { puzzselect=9; }
    if( puzzselect==7) { puzzselect=8; }
    puzzledelay=7; 
}
  // Choosing a picture clears imageready, so the next playing frame lays out and shuffles a fresh
  // board.
  if( ((KP==-5)&(puzzledelay==0))&puzzselect!=0) { 
    imageready=0; 
    selectpuzzle(); 
    
    gamestate= 1; 
}}


/**
 * Blocks to draw a loading screen with the given number and repaint it at once.
 */
public static void percent(int i)throws Exception 
{
  G.setColor((int)0,(int)0,(int)55); 
  
   G.fillRect((int)0,(int)0,(int)240,(int)320); 
    	G.setColor((int)255,(int)255,(int)255); 
 G.drawString("Loading resources" , (int)(240/2)-G.getFont().stringWidth("Loading resources")/2 ,(int)(320/2)-30,Graphics.TOP | Graphics.LEFT);
 G.drawString(i+""+(char)37,(int)(240/2)-G.getFont().stringWidth(""+i)/2,(int)(320/2),Graphics.TOP | Graphics.LEFT);
    T.repaint();
    T.serviceRepaints();
}


/**
 * Sets the grid for level n; ptiles always equals prow * pcol. For level 0, x spans 5 * 46 = 230
 * and y spans 6 * 46 = 276; with offsets 3 and 40 the board ends at 234 and 316, inside 240 by
 * 320. An n outside 0..2 leaves the old grid with imageready cleared.
 */
public static void setpuzzle(int n)throws Exception {

   imageready= 0; 
  if( n==0) { 
    prow= 5; 
    pcol= 6; 
    ptiles= 30; 
    psize= 46; 
    tsquare=Image.createImage("/46x46.png");
    razmaklevo= 3; 
    razmakgore= 40; 
}
  if( n==1) { 
    prow= 3; 

    pcol= 3; 
    ptiles= 9; 
    psize= 70; 
    razmaklevo= 15; 
    tsquare=Image.createImage("/70x70.png");
    razmakgore= 75; 
}if( n==2) { 
    prow= 2; 
    pcol= 3; 
    ptiles= 6; 
    psize= 88; 
    tsquare=Image.createImage("/88x88.png");
    razmaklevo= 30; 
    razmakgore= 44; 
}}

public static void playclick()throws Exception {
	
    // (x ^ 0xffffffff) != 0 holds for every x except -1, and either way only temp is set.
    if((P.a()^0xffffffff)!=0) 
    { 
    	temp=0; 
    }
     
}




}
