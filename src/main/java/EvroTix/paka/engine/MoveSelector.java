package EvroTix.paka.engine;

import java.util.Arrays;

public class MoveSelector {
	
	/*
	  MOVE VALIDATION ROUTINE.
	  Checks if move in HASH table or in KILLERS is *really* valid/pseudo legal on current position
	 */
	public static boolean MyOK(wh_bl board, int move)
	{
	   int fr, to;
	   boolean result;
	   result = false;
	   to=BitOps.TO(move);
	   long toSet=BoardTables.SqSet[to];
	   fr = BitOps.FROM(move);
	   int piece=board.POSITION.sq[fr];
	   if(piece==0||board.PIECE_IS_OPP(piece))
		   return result;
	   int capture = board.POSITION.sq[to];
	   if(capture!=0&&board.PIECE_IS_MINE(capture))
		   return result;
	   if (capture == board.EnumOppK)
		   return result;
	   
	   if(piece==board.EnumMyP)
	    {
	    	// A pawn reaching the last rank must carry the promotion flag.
	    	if(board.EIGHTH_RANK(to)&&!BitOps.MoveIsProm(move))
	    		return result;
	    	// En passant is accepted only onto the current ep square and only from one of the two
	    	// diagonal squares behind it.
	    	if(BitOps.MoveIsEP(move)&&(to==board.POSITION.DYN.ep)&&(fr==board.BACK_LEFT(to)||fr==board.BACK_RIGHT(to)))
	    		result=true;
	    	else if(fr==board.BACK_LEFT(to)||fr==board.BACK_RIGHT(to))
	    	{
	    		if((board.OppOccupied&toSet)!=0)//NOT EMPTY	
	    			result=true;
	    	}
	    	else if(fr==board.BACKWARD(to))
	    	{
	    		if((board.POSITION.OccupiedBW&toSet)==0)////EMPTY
	    			result=true;
	    	}
	    	else if(fr==board.BACKWARD2(to))
	    	{	
	    		// A double step is allowed only from the pawn's second rank, with the square in
	    		// front and the target empty.
	    		if(BitOps.RANK(fr)==board.NUMBER_RANK2)
	    			if((board.POSITION.OccupiedBW&(BoardTables.SqSet[board.FORWARD(fr)]|toSet))==0)
    					result=true;
		    }
	    	return result;
	    }
	    // Only pawns may carry the promotion flag.
	    if(BitOps.MoveIsProm(move))
	    	return result;
	    if (piece == board.EnumMyN)
	    {
	    	if ((BoardTables.AttN[fr] & toSet) != 0)
	    	   result=true;

	    }
	    else if (piece == board.EnumMyBL || piece == board.EnumMyBD)
	    {
	   	 // Both bishop codes share the diagonal attack test.
	   	 if ((move_gen.AttB(fr, board) & toSet) != 0)
	   		result=true;

	    }
	    else
	    {
	    	// If the castling flag is set but the target is neither G1 nor C1, the move falls
	    	// through to the ordinary piece checks.
	    	if (BitOps.MoveIsOO(move))
	        { 
              if (to == board.WHITE_G1)
	          {
	             if (board.CastleOO	&&(board.POSITION.OccupiedBW & board.WHITE_F1G1) == 0
	            	 &&(board.OppAttacked & board.WHITE_F1G1) == 0)
	               result=true;
	             return result;
	          }
	          else if (to == board.WHITE_C1)
	          {
	             // Queenside needs B1, C1 and D1 empty, but only C1 and D1 unattacked, since the
	             // king never crosses B1.
	             if (board.CastleOOO&&(board.POSITION.OccupiedBW & board.WHITE_B1C1D1) == 0
	                   &&(board.OppAttacked & board.WHITE_C1D1) == 0)
	               result=true;
	             return result;
	          }
	        }
	    if (piece == board.EnumMyR)
	    {
	        if ((move_gen.AttR(fr, board) & toSet) != 0)
	        	result=true;
	    }
	    else if (piece == board.EnumMyQ)
	    {
	         if ((move_gen.AttQ(fr, board)& toSet) != 0)
	        	 result=true;
	    }
	    else if (piece == board.EnumMyK)
	    {
	        // The king may not step onto a square the opponent attacks.
	        if ((BoardTables.AttK[fr]& toSet) != 0)
	        	if((board.OppAttacked & toSet)==0)
	        		result=true;
	    }
	    }
	    return result;
	}

	
	
	/**
	 * Staged move picker. Cases fall through on purpose; phase is stored before each return so the
	 * next call resumes there. A return of 0 means no moves are left. Phases 0-6 give hash move,
	 * good captures, killers, ordinary moves, then bad captures. Phases 7-10 give captures on
	 * TARGET, then quiet checks. Phase 11 only replays LIST. Phases 12-16 give captures, quiet
	 * checks, then positional moves.
	 */
	public static int MyNext(wh_bl board,typeNEXT NextMove)
	{

	  int	move;
	  int From=0;
	  move=0;
	  switch (NextMove.phase)
	  {

	    case 0:
	      // trans-move heuristics
	      NextMove.phase=1;
	      if (NextMove.trans_move!=0)
	    	if(MyOK(board,NextMove.trans_move))	    
	          return NextMove.trans_move;
	    case 1:
	      // Each phase appends to LIST after the entries already there, so From marks where its
	      // own moves start.
	      From=NextMove.LIST.cnt;
	      NextMove.move=From;
	      move_gen.MyCapture(board,NextMove.LIST, board.OppOccupied);
	      NextMove.phase=2;
	    case 2:
	      if (NextMove.LIST.cnt > From)
	      {
	        Arrays.sort(NextMove.LIST.moves,From,NextMove.LIST.cnt,new move_gen.SortByMvDesc());
	  
	        while (NextMove.move < NextMove.LIST.cnt)
	        {
	          move = NextMove.LIST.moves[NextMove.move++].move;
	          // Only the low 15 bits are compared, so a list entry with extra high bits still
	          // matches the hash move that was already tried.
	          if ((move & 0x7FFF)== NextMove.trans_move)
	            continue;
	          // Easy SEE
	          if ((BitOps.EasySEE(move)!=0)||MySEE(board,move))
	            return move;
	          // Bad caps
	          NextMove.BAD_CAPS[NextMove.bc++] = move;
	        }
	      }
	      // KILLER 1
	      NextMove.phase=3;
	      move = board.POSITION.DYN.killer1;
	      // Killers are tried only if the target square is empty, so a capture is never returned
	      // twice.
	      if (( move!=0)&& (move != NextMove.trans_move)&& (board.POSITION.sq[BitOps.TO(move)] == 0))
	          if(MyOK(board,move))
	          return move;
	    case 3:
	      // KILLER 2
	      NextMove.phase=4;
	      move = board.POSITION.DYN.killer2;
	      if ((move!=0)&& (move != NextMove.trans_move)&&(board.POSITION.sq[BitOps.TO(move)] == 0))
	          if(MyOK(board,move))
	          return move;
	    case 4:
	      From=NextMove.LIST.cnt;
	      NextMove.move=From;
	      move_gen.MyOrdinary(board,NextMove.LIST);
	      move_gen.SortOrdinary(NextMove.LIST,From,NextMove.trans_move,
	    		  board.POSITION.DYN.killer1,board.POSITION.DYN.killer2);
	      NextMove.phase=5;
	    case 5:
	      if (NextMove.move < NextMove.LIST.cnt)
	        return (NextMove.LIST.moves[NextMove.move++].move);
	      // Bad captures last
	      NextMove.phase=6;
	      NextMove.BAD_CAPS[NextMove.bc] = 0; // finishing touches
	      NextMove.move = 0;
	    case 6:
	      if (NextMove.move < NextMove.bc)
	          return (NextMove.BAD_CAPS[NextMove.move++]);

	      return 0; //END

	    case 7:
	      // trans-move heuristics
	      NextMove.phase=8;
	      if (NextMove.trans_move !=0)	    	
	        if(MyOK(board,NextMove.trans_move))
	          return NextMove.trans_move;
	    case 8:
	      From=NextMove.LIST.cnt;
	      NextMove.move=From;
	      move_gen.MyCapture(board,NextMove.LIST, NextMove.TARGET);
	      NextMove.phase=9;
	    case 9:
	      if (NextMove.LIST.cnt > From)
	      {
	          Arrays.sort(NextMove.LIST.moves,From,NextMove.LIST.cnt,new move_gen.SortByMvDesc());
		 

          while (NextMove.move < NextMove.LIST.cnt)
	          {
	            move = NextMove.LIST.moves[NextMove.move++].move;
	            // No exchange test in this mode: every capture on TARGET is returned.
	            if ((move & 0x7FFF) == NextMove.trans_move)
	              continue;
	              return move;
	          }
	        }

	        From=NextMove.LIST.cnt;
	        NextMove.move=From;
	        NextMove.phase=10;
	        move_gen.MyQuietChecks(board,NextMove.LIST, NextMove.TARGET);
	    case 10:
	      if (NextMove.move < NextMove.LIST.cnt)
	        return (NextMove.LIST.moves[NextMove.move++].move);
	      return 0; // END

	    case 11:
	      if (NextMove.move < NextMove.LIST.cnt)
	        return (NextMove.LIST.moves[NextMove.move++].move);
	      return 0; // END

	    case 12:
	      // trans-move heuristics
	      NextMove.phase=13;
	      if(NextMove.trans_move!=0)	    	  
	        if(MyOK(board,NextMove.trans_move))
	          return NextMove.trans_move;
	    case 13:
	    	From=NextMove.LIST.cnt;
	        NextMove.move=From;
	        move_gen.MyCapture(board,NextMove.LIST, board.OppOccupied);
	        NextMove.phase=14;
	    case 14:
	      if (NextMove.LIST.cnt > From)
	      {
	    	  Arrays.sort(NextMove.LIST.moves,From,NextMove.LIST.cnt,new move_gen.SortByMvDesc());
	    	      		  

	        while (NextMove.move < NextMove.LIST.cnt)
	        {
	          move = NextMove.LIST.moves[NextMove.move++].move;
	          if ((move & 0x7FFF) == NextMove.trans_move)
	            continue;
	          return move;
	        }
	      }
	      // Quiet checks
	      From=NextMove.LIST.cnt;
	      NextMove.move=From;
	      NextMove.phase=15;
	      move_gen.MyQuietChecks(board,NextMove.LIST, board.OppOccupied);
	    case 15:
	      if (NextMove.move < NextMove.LIST.cnt)
	        return (NextMove.LIST.moves[NextMove.move++].move);
	      // Positional gains
	      From=NextMove.LIST.cnt;
	      NextMove.move=From;
	      NextMove.phase=16;
	     
	      move_gen.MyPositionalGain(board,NextMove.LIST, NextMove.mask);
	    case 16:
	      if (NextMove.move < NextMove.LIST.cnt)
	        return (NextMove.LIST.moves[NextMove.move++].move);
	      return 0; // END

	    case 17:
	      return 0;

	    default:
	      return 0;
	  }

	}

	/*
	  Static Exchange Evaluation
	 */

	public static boolean MySEE(wh_bl board,int move)
	{
	   int fr,to,sqB,xrayFrom;
	   
	   int PieceValue,CaptureValue;
	   long gcm,bit,mask,xray,cbf;
	   gcm=0;
	   long TableIndex[]=new long[4];
	   xray = board.MyXRAY & board.OppOccupied;
	   fr=BitOps.FROM(move);
	   to=BitOps.TO(move);
	   while (xray!=0)
	   {
	       sqB = BitOps.BSF(xray);
	       xrayFrom = board.MyXrayTable[sqB];
	       xray = BitOps.BitClearLsb(xray);
	       // An opponent piece pinned by one of our x-rays may not recapture off its line to the
	       // king, unless our moving piece is the x-raying one.
	       if (fr != xrayFrom && (BoardTables.LINE[to][sqB] != BoardTables.LINE[sqB][board.OppKingSq]))
	       {
	              gcm = gcm | BoardTables.SqSet[sqB];
	       }
	    }
	    gcm = 0xffffffffffffffffl ^ gcm;
	    PieceValue = Evaluation.Value[board.POSITION.sq[fr]];
	    CaptureValue = Evaluation.Value[board.POSITION.sq[to]];
	    if ((PieceValue - CaptureValue) > 100) // losing more than a pawn
	    	if ((board.OppAttackedPawns[to] & board.BitboardOppP & gcm)!=0)
	    		return false;
	    bit = (board.BitboardMyN | (board.BitboardOppN & gcm)) & BoardTables.AttN[to];
	    
	    // If knight was an originator, but not after first moves
	    if ((PieceValue - CaptureValue) > 325) // losing more than a minor piece
	    	if ((board.BitboardOppN & bit)!=0)
	    		return false;

	    mask = (board.BitboardMyQ | board.BitboardMyB | ((board.BitboardOppQ | board.BitboardOppB) & gcm))
	         & BoardTables.DIAG[to];
	    // Slots 0 and 1 hold diagonal sliders and slots 2 and 3 orthogonal ones, indexed by the
	    // LINE direction.
	    TableIndex[0] = mask; TableIndex[1] = mask; 
	    bit|=move_gen.AttB(to, board) & mask;
	   
	    // If bishop was an originator, but not after first moves
	    if ((PieceValue - CaptureValue) > 325) // losing more than a minor piece
	    	if ((board.BitboardOppB & bit)!=0)
	    		return false;

	    mask = (board.BitboardMyQ | board.BitboardMyR | ((board.BitboardOppQ | board.BitboardOppR) & gcm))
	         & BoardTables.ORTHO[to];
	    TableIndex[2] = mask; TableIndex[3] = mask;
	    bit|=move_gen.AttR(to, board) & mask;

	    bit|= (board.BitboardMyK | board.BitboardOppK) & BoardTables.AttK[to]; 

	    bit|= board.BitboardOppP & board.OppAttackedPawns[to] & gcm;
	    bit|= board.BitboardMyP & board.MyAttackedPawns[to]; 

	    // Remove moved piece
	    cbf = ~(BoardTables.SqSet[fr]|BoardTables.SqSet[to]);
	    bit&=cbf;

	    int dir; //xray change
	    // Moving away from fr can uncover a slider behind it on the same line.
	    dir = BoardTables.LINE[fr][to];
	    if (dir == 0 || dir == 1) 
	    	bit|= (move_gen.AttB(fr, board) & TableIndex[dir] & cbf);
	    if (dir == 2 || dir == 3)
	    	bit|= (move_gen.AttR(fr, board) & TableIndex[dir] & cbf);
	 
	    // Continue SEE loop
	    CaptureValue-=PieceValue;// assume our capturing piece is lost

	    do // loop as long as there are captures left
	    {
	    	// Pieces already in bit are removed from cbf so that an uncovered x-ray cannot add
	    	// them twice.
	    	cbf&=(0xffffffffffffffffl ^ bit); // for bitboard lookup
	  		// Select smallest opponent piece as next capture an make xrays visible
	  		if ((mask = (board.BitboardOppP & bit))!=0)//by pawn
	        {	
	    		PieceValue = 100;
	    		// Clears only the lowest set bit of mask from bit: mask 0b1100 gives ~(0b1011) &
	    		// 0b1100 = 0b0100.
	    		bit^=~(mask - 1) & mask;
	        }
	        else if ((mask = (board.BitboardOppN & bit))!=0)
	        {	
	    		PieceValue = 325;
	    		bit^=~(mask - 1) & mask;
	        }
	        else if ((mask = (board.BitboardOppB & bit))!=0)
	        {
	    	  	PieceValue = 325;
	    		fr = BitOps.BSF(mask);// find position
	    		mask = move_gen.AttB(fr, board) & cbf; // remove processed pieces
	    		mask&= TableIndex[1]; // select only pieces on diagonal
	    		// The bishop leaves bit, and sliders behind it on the diagonal join.
	    		bit = mask | (BoardTables.SqClear[fr] & bit); // add new
	        }
	        else if ((mask = (board.BitboardOppR & bit))!=0)
	        {
	    	  	PieceValue = 500;
	    		fr = BitOps.BSF(mask);// find position
	    		mask = move_gen.AttR(fr, board) & cbf; // remove processed pieces
	    		mask&= TableIndex[2]; // select only pieces on rank or file
	    		bit = mask | (BoardTables.SqClear[fr] & bit); // add new
	        }
	        else if ((mask = (board.BitboardOppQ  & bit))!=0)
	        {
	    	  	PieceValue = 975;
	    		fr = BitOps.BSF(mask);// find position
	    		// A queen off the target's rank and file can only uncover diagonal x-rays.
	    		if(BitOps.RANK(fr) != BitOps.RANK(to) && BitOps.FILE(fr) != BitOps.FILE(to))
	    			mask = move_gen.AttB(fr, board) & cbf & TableIndex[1]; // remove processed pieces, keep diagonal
	    		else
	    			mask = move_gen.AttR(fr, board) & cbf & TableIndex[2]; // remove processed pieces, keep rank or file
	    		bit = mask | (BoardTables.SqClear[fr] & bit); // add new
	        }
	  		else
	  		{
	  			if ((board.BitboardOppK & bit)==0)
	  				return true;
	  			// The large king values mean a king recapture holds only when the other side has
	  			// no attacker left.
	  			PieceValue = 12345;  
	        }

	    		 // Play move and change sign of value
	  		CaptureValue+=PieceValue; // capture
	  		if (CaptureValue < -60)// Beta cut off
	        {
	            return false;
	        }
		   // Select smallest my piece as next capture an make xrays visible
	       if ((mask = (board.BitboardMyP & bit))!=0)//by pawn
	       {	
	    	   PieceValue = 100;
	    	   bit^=~(mask - 1) & mask;
	       }
	       else if ((mask = (board.BitboardMyN & bit))!=0)
	       {	
	    	   PieceValue = 325;
	    	   bit^=~(mask - 1) & mask;
	       }
	       else if ((mask = (board.BitboardMyB & bit))!=0)
	       {
	    	   PieceValue = 325;
	    	   fr = BitOps.BSF(mask);// find position
	    	   mask = move_gen.AttB(fr, board) & cbf; // remove processed pieces
	    	   mask&= TableIndex[1]; // select only pieces on diagonal
	    	   bit = mask | (BoardTables.SqClear[fr] & bit); // add new
	       }
	       else if ((mask = (board.BitboardMyR & bit))!=0)
	       {
	    	   PieceValue = 500;
	    	   fr = BitOps.BSF(mask);// find position
	    	   mask = move_gen.AttR(fr, board) & cbf; // remove processed pieces
	    	   mask&= TableIndex[2]; // select only pieces on rank or file
	    	   bit = mask | (BoardTables.SqClear[fr] & bit); // add new
	       }
	       else if ((mask = (board.BitboardMyQ  & bit))!=0)
	       {
	    	   PieceValue = 975;
 	    	   fr = BitOps.BSF(mask);// find position
	    	   if(BitOps.RANK(fr) != BitOps.RANK(to) && BitOps.FILE(fr) != BitOps.FILE(to))
	    		   mask = move_gen.AttB(fr, board) & cbf & TableIndex[1]; // remove processed pieces, keep diagonal
	    	   else
	    		   mask = move_gen.AttR(fr, board) & cbf & TableIndex[2]; // remove processed pieces, keep rank or file
	    	   bit = mask | (BoardTables.SqClear[fr] & bit); // add new
	       }
	       else
	       {
		   	    if ((board.BitboardMyK & bit)==0)
		  	    	return false;
		  	    // The opponent king has just recaptured onto a square our king still guards, so
		  	    // its capture is impossible.
		  	    if (CaptureValue > 6174)
		  	    	return true;
		  	    PieceValue =23456;  
	       }
	    	    	
	   		CaptureValue-=PieceValue; // capture
	   	} while (CaptureValue < -60);
	    return true;
	}

	
	/*
	   SCORE VALIDATION ROUTINE.
	   This function is a "verbose" validation routine. It checks all position's parameters and raises 
	   an error if they don't match expectations.
	*/

	public static void validate(wh_bl board,String fromsource)
	{

	   SCORE STATICO=new SCORE(0,0);
	  int MATERIAL=0;
	  long WHITE_OCCUPIED=0;
	  long BLACK_OCCUPIED=0;
	  long[] bitboard=new long[16];
	  /* Initialize bitboards */
	  int wKsq=0,bKsq=0;
	  int piece;
	  for (piece = 0; piece < 16; piece++) {
	    bitboard[piece] = 0;
	  }

	  // Evaluate board and set bitboards
	  int sq;
	  for (sq = 0; sq <= 63; sq++) {
	    if ((piece = board.POSITION.sq[sq]) > 0) {
	      bitboard[piece]=(BitOps.BitSet(sq,bitboard[piece]));

	      // Evaluate static value
	      STATICO.add(BoardTables.PST[piece][sq]);

	      // Record king squares (3 = white king, 11 = black king)
	      if (piece == 3)
	        wKsq= sq;
	      if (piece == 11)
	        bKsq= sq;

	      // Material value of the board
	      MATERIAL+= Evaluation.MATERIAL_VALUE[piece];
	    }
	  }

	  // Compare static+material score with actual value
	  if ((MATERIAL & 0x7FFFFFFF)!= (board.POSITION.DYN.material & 0x7FFFFFFF))
	    err.out( fromsource + ":Material validation");
	  if (!(STATICO.equals(board.POSITION.DYN.STATIC)))
	    err.out(fromsource + ":Statico validation");

	  // Compare King Squares
	  if (BitOps.POPCNT(bitboard[3])!=1 || BitOps.BSF(bitboard[3])!=wKsq || (board.POSITION.wKsq != wKsq))
	    err.out(fromsource + ":White King validation");

	  if (BitOps.POPCNT(bitboard[11])!=1 || BitOps.BSF(bitboard[11])!=bKsq || (board.POSITION.bKsq != bKsq))
	    err.out(fromsource + ":Black King validation");

	  // Compute fields to compare to occupation bitboards
	  for (piece = 0; piece < 8; piece++) 
	    WHITE_OCCUPIED|=(bitboard[piece]);

	  for (piece = 8; piece < 16; piece++) 
	    BLACK_OCCUPIED|=(bitboard[piece]);

	  // Check occupancy
	  if (WHITE_OCCUPIED != board.wBitboardOcc)
	    err.out( fromsource +":White Occupied validation");
	  if (BLACK_OCCUPIED != board.bBitboardOcc)
	    err.out( fromsource +":Black Occupied validation");
	  long OCCUPIED=WHITE_OCCUPIED|BLACK_OCCUPIED;

	  if (OCCUPIED != board.POSITION.OccupiedBW)
	    err.out(fromsource +":Occupied validation");
	}

	// HISTORY and KILLER HEURISTIC UPDATES

	public static void HISTORY_GOOD(wh_bl board,int move,int depth)
	{
	  // The from-square must still hold the piece, so this is called before the move is made.
	  int fromPiece = board.POSITION.sq[BitOps.FROM(move)];
	  int toSq =BitOps.TO(move);
	  int savedValue = BoardTables.HISTORY[fromPiece][toSq];
	  // Moves the entry toward 0xFF00 by depth/256 of the gap: from 0 at depth 8 it becomes
	  // 65280*8>>8 = 2040.
	  BoardTables.HISTORY[fromPiece][toSq] = savedValue + 
	  ((0x0000FF00 - savedValue) * depth >> 8);

	  // Shifting only when the move is not already killer1 keeps the two killer slots distinct.
	  if (move != board.POSITION.DYN.killer1) 
	  { // update killer moves
	    board.POSITION.DYN.killer2=(board.POSITION.DYN.killer1);
	    board.POSITION.DYN.killer1=(move);
	  }
	}

	// History bad moves
	public static void HISTORY_BAD(wh_bl board,int move, int depth, int VALUE)
	{
	  int fromPiece = board.POSITION.sq[BitOps.FROM(move)];
	  int toSq =BitOps.TO(move);
	  int savedValue = BoardTables.HISTORY[fromPiece][toSq];

	  // Shrinks by depth/256 only when the stored value is above VALUE - 50: 2048 at depth 8
	  // becomes 1984.
	  if (board.POSITION.DYN.Value > (VALUE - 50))	  
	    BoardTables.HISTORY[fromPiece][toSq] =savedValue - (savedValue * depth >> 8);
	}
	public static void HISTORY_BAD1(wh_bl board,int move, int depth, int ALPHA)
	{
	  int fromPiece = board.POSITION.sq[BitOps.FROM(move)];
	  int toSq =BitOps.TO(move);
	  int savedValue = BoardTables.HISTORY[fromPiece][toSq];

	  // The same decay as HISTORY_BAD, compared against ALPHA.
	  if (board.POSITION.DYN.Value > (ALPHA - 50))	  
	    BoardTables.HISTORY[fromPiece][toSq] =savedValue - (savedValue * depth >> 8);
	}
}
