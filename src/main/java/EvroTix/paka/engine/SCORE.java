/*
 * A mutable pair of opening and endgame values; add and sub change this object in place, while c()
 * returns an independent copy.
 */
package EvroTix.paka.engine;

/** An opening/endgame pair of values. */
public class SCORE {
	public int op;
	public int eg;

	public SCORE(int op, int eg) {
		this.op = op;
		this.eg = eg;
	}

	public void add(SCORE s) {
		op += s.op;
		eg += s.eg;
	}

	public void sub(SCORE s) {
		op -= s.op;
		eg -= s.eg;
	}

	public SCORE c() {
		return new SCORE(op, eg);
	}

	public boolean equals(SCORE s) {
		return s != null && op == s.op && eg == s.eg;
	}
}
