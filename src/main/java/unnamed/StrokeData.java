/*
 * Holds one stroke's brush settings and sampled points as a record for the ChangeListener. Both
 * constructors store the arrays by reference, keep only the low 24 bits of the color, and start
 * index at -1; they differ only in the mode passed to setMode.
 */
package unnamed;

import android.graphics.PointF;

public final class StrokeData extends LayerBase
{
  public int brushType;
  public int color;
  public int size;
  public float thickness;
  public float[] pressures;
  public PointF[] points;
  public int pointCount;
  public long[] timestamps;
  public int initialIndex;
  
  public StrokeData(int BrushType, int Color, int Size, float Thickness, float[] Pressures, PointF[] Points, int PointCount, long[] timeStamps)
  {
    this.brushType = BrushType;
    // The mask drops the alpha byte, e.g. 0x80FF0000 becomes 0xFF0000, so alpha is never kept.
    this.color = (Color & 0xFFFFFF);
    this.size = Size;
    this.thickness = Thickness;
    this.pressures = Pressures;
    this.points = Points;
    this.pointCount = PointCount;
    this.timestamps = timeStamps;
    
    // An index of -1 marks a record that has not yet been assigned a position.
    initialIndex = -1;
    
    setMode(1);
    index = initialIndex;
  }
  
  public StrokeData(int nMode, int BrushType, int Color, int Size, float Thickness, float[] Pressures, PointF[] Points, int PointCount, long[] timeStamps)
  {
    this.brushType = BrushType;
    this.color = (Color & 0xFFFFFF);
    this.size = Size;
    this.thickness = Thickness;
    this.pressures = Pressures;
    this.points = Points;
    this.pointCount = PointCount;
    this.timestamps = timeStamps;
    
    initialIndex = -1;
    
    setMode(nMode);
    index = initialIndex;
  }
}
