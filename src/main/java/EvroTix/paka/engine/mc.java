/*
 * Searches a fixed slice of root moves on its own thread. It rebuilds the position from a FEN
 * string and searches each move with a principal-variation scheme through ss. Each move's score is
 * recorded in a private copy of the move list, and the best move, score and flags go into the
 * owner's ThreadVars slot RunI. mc_ss.Search creates that slot before it constructs this runnable,
 * and MyBunchRootNode reads it first.
 */
package EvroTix.paka.engine;

//---------------------------------------------------------------------------- 
//
/*
 * class Runnable for Threads     
 */
public class mc implements Runnable {
    mc_ss owner;
    int RunI;
    typeMOVE[] mv_arr;
    String startFen;
    int ALPHA;
    int BETA;
    int depth;
    //---------------------------------------------
    //=================================   Constructor
    public mc(mc_ss owner,int RunI,typeMOVE[] mc_arr,String startFen,int ALPHA, int BETA, int depth){
        this.owner=owner;
        this.RunI=RunI;
        // New typeMOVE objects are built from each move code, so the Value writes made by this
        // thread land in its own array and not in the caller's.
        this.mv_arr=new typeMOVE[mc_arr.length];
        for(int i=0;i< mc_arr.length;i++){
            this.mv_arr[i]=new typeMOVE(mc_arr[i].move);
         }
        this.startFen=startFen;
        this.ALPHA=ALPHA;
        this.BETA=BETA;
        this.depth=depth;
     }
    //---------------------------------------------  run
    @Override
    public void run(){
        MyBunchRootNode();
     }
    //---------------------------------------------                
    /**
     * PVS, Short
     * Proc searches predefined set of  moves  array
     */
    private synchronized void MyBunchRootNode() {
        typeMOVE mv;
        int origALPHA = ALPHA;
        // -32750 marks that no move has been scored yet, which sends the first searched move to a
        // full-window search.
        int best_value = -32750;
        int v = 0;
        int cnt = 0;
        int move;
        boolean move_is_check;
        mc_ss.ThreadVars Tret=owner.MyThreadV[RunI];
        typePOS pz=new typePOS();
        // Each thread builds its own position from startFen, so the threads share no board object.
        wh_bl w=new wh_bl(pz);
        util.ReadFEN(w,startFen);
        for (int i = 0; i < mv_arr.length; i++) {            
            mv = mv_arr[i];
            move = mv.move;
            if (move == 0) continue;
            mo.MakeMove(w,move);
            move_gen.Mobility(w);
            move_is_check = w.POSITION.DYN.move_is_check;
            Ev.EVAL(w,mv,depth);
            /**
             * Extend - captures, checks and passed pawn pushes.
            */
            int EXTEND = 0;
            final int to = BitOps.TO(move);
            if (w.POSITION.DYN.cp != 0 || move_is_check || w.PassedPawnPush(to, w.FOURTH_RANK(to)))
                EXTEND = 1;
            /**
             * LMR - LateMoveReduction
            */
            int LMR = 0;
            // Late quiet moves are reduced at depth 10 or more: by 1 from the fourth searched move
            // and by 2 from the seventh. Example: depth 12, seventh move, no extension gives
            // new_depth = 10 - 2 = 8.
            if (EXTEND == 0 && cnt >= 3 && depth >= 10) 
                LMR = 1;
            if (EXTEND == 0 && cnt >= 6 && depth >= 10) 
                LMR = 2;
            int new_depth = (depth-2) + EXTEND - LMR ;
            if (w.POSITION.DYN.exact)
                v = -w.POSITION.DYN.Value;
            else
                if (best_value == -32750 || depth <= 2)
                    v = -ss.MyPV(w,-BETA,-ALPHA,new_depth,move_is_check);
                else {
                        // Later moves are first probed with a null window at alpha at the reduced
                        // depth; a depth of 5 or less uses the low-depth routines.
                        if (new_depth <= 5) {
                            if (move_is_check)
                                v = -ss.MyLowDepthCheck(w,-ALPHA,new_depth);
                            else
                                v = -ss.MyLowDepth(w,-ALPHA,new_depth);
                         }
                      else
                         {
                            if (move_is_check)
                                v = -ss.MyCutCheck(w,-ALPHA,new_depth);
                            else
                                v = -ss.MyCut(w,-ALPHA,new_depth);
                          }
                        if (v > ALPHA) {
                            Tret.BATTLE_MOVE = true;
                            Tret.EASY_MOVE=true;
                         }
                        // On a fail-high the reduction is undone and the move is searched again,
                        // first with a null window and then with the full window if it still beats
                        // alpha; a move that never beats alpha is clamped to ALPHA.
                        new_depth += LMR;
                        if (v > ALPHA)
                            v = -ss.MyPV(w,-ALPHA-1,-ALPHA,new_depth,move_is_check);
                        if (v > ALPHA)
                            v = -ss.MyPV(w,-BETA,-ALPHA,new_depth,move_is_check);
                        if (v <= ALPHA)
                            v = ALPHA;
                  }
            mo.UndoMove(w,move);
            // Assertion control
            final String Pos_after = util.EmitFen(w.POSITION);
            if (!startFen.equals(Pos_after))
            	err.out("Position incorrect after searching");
            // Fail-low moves are stored with the original alpha, not with their own bound.
            if (v <= ALPHA)
                mv.Value = origALPHA;
            else
                mv.Value = v;
            if (v > best_value) {
                best_value = v;
                if (best_value == -32750 || v > ALPHA) {
                    Tret.ROOT_BEST_MOVE = move;
                    Tret.ROOT_SCORE = v;
                    Tret.ROOT_DEPTH = depth;
                    // A new best score more than 25 below ss.ROOT_PREVIOUS flags a bad move; for
                    // example, a previous score of 40 and v = 10 sets BAD_MOVE.
                    if (v >= (ss.ROOT_PREVIOUS - 25)) 
                        Tret.BAD_MOVE = false;
                    else {
                        Tret.BAD_MOVE = true;
                        Tret.EASY_MOVE = false;
                     }
                 }
             }
            if (v <= ALPHA) {
                if (cnt == 0) {
                    Tret.BAD_MOVE = true;
                    Tret.EASY_MOVE = false;
                 }
             }
            else
                ALPHA = v;
            cnt++;
            // A score at or above BETA ends the slice, and the remaining moves are not searched.
            if (v >= BETA) 
                break;
         }
     }
    //--------------------------------------------------------------    
 }
//----------------------------------------------------------------------------
