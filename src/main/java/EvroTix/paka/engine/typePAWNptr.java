/*
 * Holds pawn-structure data: three long masks (edge, middle, center), seven eight-entry int tables
 * for shelter and storm scores, and two int values.
 */
package EvroTix.paka.engine;

public class typePAWNptr {

  public typePAWNptr()
  {
  }
  // pawn structures
  public long MIDDLE;
  public long CENTER;
  public int[] ShelterEdge = new int[8];
  public int[] ShelterMiddle =new int[8];
  public int[] ShelterCenter = new int[8];
  public int[] StormEdge = new int[8];
  public int[] StormMiddle = new int[8];
  public int[] StormCenter = new int[8];
  public int ZERO;
  public int VALU_ZERO;
  public long EDGE;
  public int[] ShelterDiag = new int[8];
}
