package EvroTix.paka.engine;

/*
 * Controller for Factory for Threads     
 */
public class mc_ss {
        //Set global constants of Controller
    public static final int Moves_per_Thread = 50;
    /**
     * Bounds RunI to 0..5; any other index throws when Search fills the arrays.
     */
    public static final int Threads_Can_Be = 6;
        //Runnables, Threads, thread variables
    Runnable [] MyRunnables = new Runnable[Threads_Can_Be];
    Thread [] MyThreads = new Thread[Threads_Can_Be];
    public ThreadVars[] MyThreadV = new ThreadVars[Threads_Can_Be];
    /**
     * RunI - Thread index.
    */
    public void Search(int RunI,typeMOVE[] mc_arr,String pFEN,int ALPHA, int BETA, int depth) {
        // Created before start(), so the new thread sees it. Each call replaces the slot's
        // previous objects.
        MyThreadV[RunI] = new ThreadVars();
        MyRunnables[RunI] = new mc(this,RunI,mc_arr,pFEN,ALPHA,BETA,depth); //new thread
        MyThreads[RunI] = new Thread(MyRunnables[RunI]);
        MyThreads[RunI].start();
    }
        //---------Object in which save local variables of Threads 
    public class ThreadVars {
        /**
         * Sized by Moves_per_Thread, 50 entries.
         */
        public typeMOVE[] mv =new typeMOVE[Moves_per_Thread];
        public boolean BAD_MOVE=false;
        public boolean EASY_MOVE=false;
        public boolean BATTLE_MOVE=false;
        public int ROOT_BEST_MOVE=0;
        public int ROOT_SCORE=0;
        public int ROOT_DEPTH=0;
    }
    
}
