/*
 * Builds the lookup tables for bishop and rook attacks by magic multiplication. For every square
 * it derives a relevant-occupancy mask, an offset into a shared table and a shift, and stores them
 * with fixed multipliers in BoardTables.BISHOP_MM and ROOK_MM. It then fills BoardTables.MM_DIAG
 * and MM_ORTHO by enumerating every subset of each mask and storing the ray attacks that BishopAtt
 * or RookAtt compute for that subset. A lookup multiplies the masked occupancy by the square's
 * multiplier, keeps the top bits through the shift and adds the offset. UnzipRays can fill the
 * same two tables from zip resources, but only magic_mult_init creates the BISHOP_MM and ROOK_MM
 * entries a lookup needs.
 */
package EvroTix.paka.engine;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

//----------------------------------------------------------------------------------------------------

/**
 *
 * The magic_mult class. Prepares masks, mults.
 */
public class magic_mult {
	//----------------------------------------------------------------------------------------------------	
	private static int[] BishopIndex = new int[64];
	/**
	 * Start offset of each square's block in MM_ORTHO, the rook twin of BishopIndex for MM_DIAG;
	 * magic_mult_init fills both as running sums of the block sizes 2^shift.
	 */
	private static int[] RookIndex = new int[64];
	/**
	 * Index bits per square for bishops: square i gets 2^n table slots and a right shift of 64 -
	 * n, so n must be at least the bit count of BMASK[i] for every enumerated subset to land
	 * inside its own block.
	 */
	private static int[]  BishopShift = {6, 5, 5, 5, 5, 5, 5, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 7, 7, 7, 7, 5, 5, 5, 5, 7, 9, 9,7, 5, 5, 5, 5, 7, 9, 9, 7, 5, 5, 5, 5, 7, 7, 7, 7, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 5, 5, 5, 5, 5, 5, 6};
	/**
	 * Rook counterpart: corner squares use 12 bits (4096 slots), other edge squares 11 and inner
	 * squares 10.
	 */
	private static int[]  RookShift = {12, 11, 11, 11, 11, 11, 11, 12, 11, 10, 10, 10, 10, 10, 10, 11, 11, 10, 10, 10, 10, 10, 10, 11, 11, 10, 10, 10, 10, 10, 10, 11, 11, 10, 10, 10, 10, 10, 10, 11, 11, 10, 10, 10, 10, 10, 10, 11, 11, 10, 10, 10, 10, 10, 10, 11, 12, 11,11,11,11,11,11,12};
	//----------------------------------------------------------------------------------------------------	
	private static long[] BMASK = new long[64];
	/**
	 * Relevant-occupancy masks, bishop in BMASK and rook here; they leave out edge squares,
	 * because a piece there has nothing behind it to block, and this keeps each square's subset
	 * count and block small.
	 */
	private static long[] RMASK = new long[64];
	//----------------------------------------------------------------------------------------------------	
	private static long[] RMULT = {7818266820248371200L,
								   1188968031322112128L,
								   2341906990873214986L,
								   2341889407142855808L,
								   1333069889896185858L,
								   8214570187123329025L,
								   288231544517067268L,
								   180147013868847232L,
								   18577494496051328L,
								   -9078904936325898240L,
								   1189654057797550720L,
								   281543696777248L,
								   281509337563142L,
								   281509403558656L,
								   1125908563962032L,
								   2387048609796325632L,
								   18333806679310336L,
								   141837541052673L,
								   4647856102958964736L,
								   2252349838329984L,
								   -6917523529948720896L,
								   5188288058042089984L,
								   2594077784502571048L,
								   2253998977515652L,
								   4647785186338045986L,
								   3448122153895045L,
								   4538786147993730L,
								   146384582223593600L,
								   20274996572062720L,
								   9288850325246976L,
								   43997645046352L,
								   4614501051662369825L,
								   36028934470500418L,
								   576496005399183424L,
								   326792517771075584L,
								   -9218859638978506752L,
								   6998734592790234112L,
								   -9151032409343392768L,
								   -9196191830176169464L,
								   76606347965104268L,
								   70439613792256L,
								   35253095776256L,
								   -9065741617488453632L,
								   145276341158215688L,
								   2251816994111616L,
								   565149043818624L,
								   90076399183921408L,
								   2378042442403414020L,
								   36029071949300288L,
								   158745212683008L,
								   1172084072497807616L,
								   4611756456058823168L,
								   4644371475726464L,
								   2485989195479515264L,
								   17628710175744L,
								   -3422133114560380416L,
								   3460208722360488003L,
								   -8646348264634777470L,
								   148937649300295810L,
								   576478344558739721L,
								   22799481771130897L,
								   -9218586927588704219L,
								   45088807469064492L,
								   1189244983647936642L};
	/**
	 * Per-square bishop multipliers, with RMULT above as the rook set; multiplying a masked
	 * occupancy must send occupancies with different attack sets to different top-bit indices, or
	 * a later subset overwrites an earlier entry in MM_DIAG or MM_ORTHO.
	 */
	private static long[] BMULT = {2742709802375053376L,
								   5910976780883787793L,
								   148904746630004992L,
								   297398105178177568L,
								   -8483651261499897184L,
								   -4467412430208622592L,
								   1144610967528834L,
								   -9223301528255160314L,
								   18648337899126848L,
								   19310206795840L,
								   2305860618585128968L,
								   36037636197974020L,
								   57192355464194L,
								   53395302422048L,
								   -9058687131424903168L,
								   -7899313188044242432L,
								   -6915202185730456446L,
								   76631571268240528L,
								   2256266583871520L,
								   1126003013345296L,
								   694153662362032136L,
								   4644891434983427L,
								   -8934719284984150015L,
								   3463312102537167434L,
								   -9214360164371257276L,
								   1159134982523062272L,
								   146371385969619458L,
								   9015995364556808L,
								   288511919864692752L,
								   1154057300253622792L,
								   42786739091277840L,
								   2603379789238898944L,
								   4756241079958249473L,
								   2306125721142041728L,
								   1181071235811972160L,
								   14108967634534660L,
								   297251336481702432L,
								   74314105430773760L,
								   72629496045962240L,
								   720876270331167299L,
								   5068886596650016L,
								   2326683217102381072L,
								   2595767321138267136L,
								   -4611675018445687800L,
								   288239554534607873L,
								   22975498061612096L,
								   112607585036681344L,
								   40678632808784128L,
								   14075136647299328L,
								   4622984643267037248L,
								   90987078346866692L,
								   4693053178525122584L,
								   1125554323458L,
								   304098665436422144L,
								   92341730300985569L,
								   147778864087629824L,
								   288793884467732497L,
								   141029689264146L,
								   344743235584L,
								   1738389457377296934L,
								   585467951826731524L,
								   1134972027535492L,
								   1729487947499078944L,
								   1325188829321167000L};
	//----------------------------------------------------------------------------------------------------	
	/**
	 * Constructor.<BR>
	 */	
	public magic_mult() {
		// All state is static, so an instance carries nothing; the tables are prepared by
		// magic_mult_init.
		super();

	}
	//----------------------------------------------------------------------------------------------------	
	private static long BishopAtt(long O, int sq) {
		// Walks the four diagonals outward from sq over occupancy O, adding empty squares until a
		// set bit stops the walk; the square where it stopped is then added too, so the attack set
		// includes the capture square. Square indices are 8*rank + file.
		long T = 0;
		
		int f = BitOps.FILE(sq);
		int r = BitOps.RANK(sq);
		for(f--, r--; f >= 0 && r >= 0; f--, r--) {
			if ( (BoardTables.SqSet[8*r + f] & O) != 0 ) break;
			T |= BoardTables.SqSet[8*r + f];
		}
		// After the loop, f and r point at the blocker if the loop broke, or one step off the
		// board if the ray ran out; the guard rejects the off-board case, and since O is built
		// from BMASK bits, no blocker lies on an edge.
		if ( f > 0 && r > 0 ) T |= BoardTables.SqSet[8*r + f];
		
		f = BitOps.FILE(sq);
		r = BitOps.RANK(sq);
		for(f++, r--; f <= 7 && r >= 0; f++, r--) {
			if ( (BoardTables.SqSet[8*r + f] & O) != 0 ) break;
			T |= BoardTables.SqSet[8*r + f];
		}
		if ( f < 7 && r > 0 ) T |= BoardTables.SqSet[8*r + f];

		f = BitOps.FILE(sq);
		r = BitOps.RANK(sq);
		for(f++, r++; f <= 7 && r <= 7; f++, r++) {
			if ( (BoardTables.SqSet[8*r + f] & O) != 0 ) break;
			T |= BoardTables.SqSet[8*r + f];
		}
		// Example: a bishop on square 0 with O holding square 18 adds 9 in this loop, breaks at
		// 18, and the guard f < 7 && r < 7 then adds 18, giving {9, 18}.
		if ( f < 7 && r < 7 ) T |= BoardTables.SqSet[8*r + f];

		f = BitOps.FILE(sq);
		r = BitOps.RANK(sq);
		for(f--, r++; f >= 0 && r <= 7; f--, r++) {
			if ( (BoardTables.SqSet[8*r + f] & O) != 0 ) break;
			T |= BoardTables.SqSet[8*r + f];
		}
		if ( f > 0 && r < 7 ) T |= BoardTables.SqSet[8*r + f];
		return T;
	}	
	//----------------------------------------------------------------------------------------------------	
	private static long RookAtt(long O, int sq) {
		// Same scheme as BishopAtt along the rank and file (left, right, up, down), each walk
		// stopping on and including the first occupied square.
		long T = 0;

		int f = BitOps.FILE(sq);
		int r = BitOps.RANK(sq);
		for(f--; f >= 0; f--) {
			if ( (BoardTables.SqSet[8*r + f] & O) != 0 ) break;
			T |= BoardTables.SqSet[8*r + f];
		}
		// Example: a rook on square 3 with O holding square 1 adds 2, breaks at f = 1, and f > 0
		// adds square 1; with no blocker f ends at -1 and nothing is added.
		if ( f > 0 ) T |= BoardTables.SqSet[8*r + f];

		f = BitOps.FILE(sq);
		r = BitOps.RANK(sq);
		for(f++; f <= 7; f++) {
			if ( (BoardTables.SqSet[8*r + f] & O) != 0 ) break;
			T |= BoardTables.SqSet[8*r + f];
		}
		if ( f < 7 ) T |= BoardTables.SqSet[8*r + f];

		f = BitOps.FILE(sq);
		r = BitOps.RANK(sq);
		for(r++; r <= 7; r++) {
			if ( (BoardTables.SqSet[8*r + f] & O) != 0 ) break;
			T |= BoardTables.SqSet[8*r + f];
		}
		if ( r < 7 ) T |= BoardTables.SqSet[8*r + f];
		
		f = BitOps.FILE(sq);
		r = BitOps.RANK(sq);
		for(r--; r >= 0; r--) {
			if ( (BoardTables.SqSet[8*r + f] & O) != 0 ) break;
			T |= BoardTables.SqSet[8*r + f];
		}
		if ( r > 0 ) T |= BoardTables.SqSet[8*r + f];
		return T;
	}	
	//----------------------------------------------------------------------------------------------------	
	/**
	 * This method turns MagicMult initializations. Prepares masks, mults.
	 */
	public static void magic_mult_init() {
		
	    // Scratch list of the bit positions set in the current mask, reused for the bishop pass
	    // and then the rook pass of each square.
	    int[] ATT = new int[64];
	   
	    	int i;
	    	int j;
	    	int k;
			BishopIndex[0] = 0;
			RookIndex[0] = 0;
			// Offsets are running sums of block sizes: BishopIndex[1] = 2^6 = 64, BishopIndex[2] =
			// 64 + 2^5 = 96; RookIndex[1] = 4096, RookIndex[2] = 4096 + 2048 = 6144. The loop
			// stops at 63 because square 63's block needs no successor.
			for( i= 0; i< 63; i++) {
				BishopIndex[i+1] = BishopIndex[i] + ( 1 << BishopShift[i] );
				RookIndex[i+1] = RookIndex[i] + ( 1 << RookShift[i] );
			}
			for(i=0; i<= 63; i++) {
				// The constant equals 0x007e7e7e7e7e7e00; it clears the low byte, the high byte
				// and bits 0 and 7 of every byte, so every edge square is dropped from the
				// diagonals.
				BMASK[i] = BoardTables.DIAG[i] & 0x7e7e7e7e7e7e00l; // must be   Ox007e7e7e7e7e7e00
				// Rook edges are cleared only when the square is not on that edge, because a rook
				// on an edge still needs the other squares of that line; for square 0 only the top
				// byte and bit 7 of each byte are cleared.
				RMASK[i] = BoardTables.ORTHO[i];
				// and out rank 1 and rank 8
				if( BitOps.RANK(i) != 0 )
					RMASK[i] = RMASK[i] & 0xFFFFFFFFFFFFFF00l;
				if( BitOps.RANK(i) != 7 ) 
					RMASK[i] = RMASK[i] & 0x00FFFFFFFFFFFFFFl;
				// and out file a and file h
				if( BitOps.FILE(i) != 0 ) 
					RMASK[i] = RMASK[i] & 0xFEFEFEFEFEFEFEFEl;
				if( BitOps.FILE(i) != 7 ) 
					RMASK[i] = RMASK[i] & 0x7F7F7F7F7F7F7F7Fl;
			}

			for( i= 0; i<= 63; i++) {
				BoardTables.BISHOP_MM[i] = new type_MM();
				BoardTables.ROOK_MM[i] = new type_MM();
				
				BoardTables.BISHOP_MM[i].index = BishopIndex[i];
				BoardTables.ROOK_MM[i].index = RookIndex[i];

				// The shift is 64 minus the bit count, so the unsigned shift keeps exactly that
				// many top bits; a rook corner uses 64 - 12 = 52, giving slots 0..4095 before the
				// offset is added.
				BoardTables.BISHOP_MM[i].shift = 64 - BishopShift[i];
				BoardTables.ROOK_MM[i].shift = 64 - RookShift[i];

				BoardTables.ROOK_MM[i].mult = RMULT[i];
				BoardTables.BISHOP_MM[i].mult = BMULT[i];

				BoardTables.ROOK_MM[i].mask = RMASK[i];
				BoardTables.BISHOP_MM[i].mask = BMASK[i];
			}
		boolean calcArrays = true;			
		if(calcArrays){
		} else if(UnzipRays(false) && UnzipRays(true)) {
    		return;
    	} 
    	        
	        int count;
	        for( i= 0; i<= 63; i++) {
				long T = BMASK[i];				
				count= 0;
				// Pops the lowest set bit each round (BSF, then BitClearLsb), so ATT lists the
				// mask squares in ascending order and count ends as the mask's population.
				for( j = 0; T != 0; j++) {
					int b = BitOps.BSF(T);
					T= BitOps.BitClearLsb(T);
					ATT[count++] = b;
				}					
				// Each j from 0 to 2^count - 1 selects a distinct subset, where bit k of j
				// switches on square ATT[k]; with ATT = {9, 18}, j = 2 gives only square 18 and j
				// = 3 gives both.
				for( j = 0; j < 1 << count; j++) {
					T = 0L;
					for( k = 0; k< count; k++)
						if((1<<k & j)!=0 )
							T |= 1L << ATT[k];
				 	// Hashes the occupancy the same way a lookup does: the multiplication wraps on
				 	// overflow, the unsigned shift keeps the top bits, and the square's offset is
				 	// added; k is reused as the slot index.
				 	long mult = T * BoardTables.BISHOP_MM[i].mult;
					k = (int) (mult>>>BoardTables.BISHOP_MM[i].shift);
					k+=BoardTables.BISHOP_MM[i].index;
					BoardTables.MM_DIAG[k] = BishopAtt(T,i);
				}
			
				T = RMASK[i];				
				count= 0;
				for( j = 0; T != 0; j++) {
					int b = BitOps.BSF(T);
					T= BitOps.BitClearLsb(T);
					ATT[count++] = b;
				}					
				// Same enumeration for the rook mask, up to 2^12 = 4096 subsets for a corner
				// square.
				for( j = 0; j < 1 << count; j++) {
					T = 0;
					for( k = 0; k< count; k++)
						if((1<<k & j)!=0 )
							T |= 1L << ATT[k];
					long mult = T * BoardTables.ROOK_MM[i].mult;
					k = (int) (mult>>>BoardTables.ROOK_MM[i].shift);
					k+=BoardTables.ROOK_MM[i].index;
					BoardTables.MM_ORTHO[k] = RookAtt(T,i);
				}
			}	
	        
        // When enabled, writes both computed tables to ORTHO.bin and DIAG.bin in the working
        // directory, one converted string per entry.
        boolean writeArrays2bin = false;
        if(writeArrays2bin) {
	        try{
				FileWriter fstream = new FileWriter("ORTHO.bin");
			     //Get the object of BufferedWriter
			     BufferedWriter out = new BufferedWriter(fstream);
			     for(i=0; i<BoardTables.MM_ORTHO.length; i++){
		        	out.write(BitOps.longUnsignedBin(BoardTables.MM_ORTHO[i]));
			     }
			     //Close the output stream
			     out.close();
		    }catch (IOException e){//Catch exception if any
			}
	        try{
				FileWriter fstream = new FileWriter("DIAG.bin");
			     //Get the object of BufferedWriter
			     BufferedWriter out = new BufferedWriter(fstream);
			     for(i=0; i<BoardTables.MM_DIAG.length; i++){
		        	out.write(BitOps.longUnsignedBin(BoardTables.MM_DIAG[i]));
			     }
			     //Close the output stream
			     out.close();
		    }catch (IOException e){//Catch exception if any
				return;
			}
        }	        
    }	     
	
    //----------------------------------------------------------------------------------------------------	
    /**
     * Loads binary arrays of precalculated values. Binary arrays got out of ZIP-archive and loaded into
     * arrays.  
     * @param Orth true=Orthogonal lines loaded, false=Diagonal lines loaded.
     * @return true=arrays were successfully prepared, false=something went wrong.
     */
    public static boolean UnzipRays(boolean Orth){
    	// Reads every entry of ORTHO.zip or DIAG.zip from the system class path one byte at a
    	// time, packs each run of eight bytes into a long and appends it to MM_ORTHO or MM_DIAG,
    	// starting at index 0.
    	String resource;
		if(Orth) resource = "ORTHO.zip";
		else resource = "DIAG.zip";
		// c counts the longs stored and is also the next slot; l counts the bytes buffered for the
		// current long and is not reset between zip entries, so one long may span two entries.
		int c=0, l=0;
		byte[] data = new byte[10];
		byte[] lb = new byte[10];
		byte b;
		try{
		    InputStream inp = ClassLoader.getSystemResourceAsStream(resource);
		    ZipInputStream zis = new ZipInputStream( new BufferedInputStream(inp) );
		    ZipEntry entry;
		    while((entry = zis.getNextEntry()) != null) {
		        System.out.println("Extracting: " + entry);
		        int count;
		        while ((count = zis.read(data, 0, 1)) != -1) {
		            if (count > 0 ) {
		            	lb[l++] = data[0];
		            	if(l==8){
		            		long k = 0;
	                		// Assembles the eight bytes big-endian, with the first byte ending in
	                		// the top 8 bits, so bytes 00 00 00 00 00 00 01 02 give 258. The &
	                		// 0xFF stops sign extension: byte 0x80 is -128 and would otherwise set
	                		// all upper bits of k.
	                		for(int j=0; j<8; j++){
	                			k <<= 8;
	                			b = lb[j];
	                			k |= b & 0xFF;
	                		}
	                		if(Orth) BoardTables.MM_ORTHO[c++] = k;
	                		else BoardTables.MM_DIAG[c++] = k;
	                		l = 0;
		            	}
		            }
		        } // while
		    } // while
		    zis.close();
	    } catch(Exception e)  {
		        // Any exception while opening or reading is printed and reported as false; entries
		        // stored before the failure stay in the table.
		        e.printStackTrace();
	    	return false;
	    }
		// Prints how many longs were loaded.
		System.out.println("Rays: "+String.valueOf(c));
	    return true;
   }	
}
