package cz.zalvero.geom;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A Line2D.Double with extra geometry. Endpoints stay mutable through setLine, and maximalize
 * overwrites them in place.
 */
public class EnhancedLine2D extends Line2D.Double{
	
	public EnhancedLine2D() {
		super();	// initialize all values to 0
	}
	
	public EnhancedLine2D(double x1, double y1, double x2, double y2) {
		super(x1,y1,x2,y2);
	}
	
	public EnhancedLine2D(Point2D p1, Point2D p2) {
		super(p1,p2);
	}
	
	public EnhancedLine2D(Line2D line) {
		super(line.getP1(), line.getP2());
	}
	
	@Override
	public String toString() {
		String str = super.toString();
		str += "[x1=" + getX1() + ",y1=" + getY1() + ",x2=" + getX2() + ",y2=" + getY2() + "]";
		return str;
	}
	
	/**
	 * Returns a Rectangle that is the union of the bounding boxes of 2 lines.
	 * @param line
	 * @return
	 */
	public Rectangle2D createUnitedBounds(Line2D line) {
		return this.getBounds2D().createUnion(line.getBounds2D());
	}
	
	/**
	 * Return true when extended lines intersect.
	 * 
	 * @param line
	 * @return
	 */
	public boolean extendedIntersects(Line2D line) {
		// The union box of both segments gives a range long enough for the extended line to reach
		// the other segment wherever it lies. Only this line is extended; the argument stays a
		// segment.
		Rectangle2D bounds = createUnitedBounds(line);
		// Works on a clone so this line keeps its endpoints.
		EnhancedLine2D maximalized = (EnhancedLine2D)this.clone();
		maximalized.maximalize(bounds);
		return maximalized.intersectsLine(line);
	}
	
	private static double determinant(double a, double b, double c, double d) {
		// Determinant of the 2x2 matrix [a b; c d].
		return a*d-b*c;
	}
	
	/**
	 * Returns the point of intersection of 2 lines.
	 * Returns null, if the they dont intersect.
	 * Parallel lines are not taken to account as they never intersect, return null.
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param x3
	 * @param y3
	 * @param x4
	 * @param y4
	 * @return
	 */
	public static Point2D createIntersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
		
		Point2D.Double interPoint = null;
		
		// linesIntersect tests the segments, not the infinite lines, so a point is produced only
		// when the segments touch.
		if (linesIntersect(x1, y1, x2, y2, x3, y3, x4, y4)) {
			// Cramer's rule for the two lines through the point pairs. For (0,0)-(2,2) and
			// (0,2)-(2,0): x = det(0,-2,-4,-2)/det(-2,-2,-2,2) = -8/-8 = 1, and likewise y = 1.
			double x = determinant( determinant(x1,y1,x2,y2), x1-x2, determinant(x3,y3,x4,y4), x3-x4)/
						determinant(x1-x2, y1-y2, x3-x4, y3-y4);
			double y = determinant( determinant(x1,y1,x2,y2), y1-y2, determinant(x3,y3,x4,y4), y3-y4)/
						determinant(x1-x2, y1-y2, x3-x4, y3-y4);
		
			interPoint = new Point2D.Double(x,y);
		}
		
		return interPoint;
	}
	
	/**
	 * Returns a point of intersection
	 * 
	 * @param x3
	 * @param y3
	 * @param x4
	 * @param y4
	 * @return
	 */
	public Point2D createIntersection(double x3, double y3, double x4, double y4) {
		return createIntersection(this.getX1(), this.getY1(), this.getX2(), this.getY2(), x3, y3, x4, y4);
	}
	
	/**
	 * Returns the point of intersection of 2 lines.
	 * 
	 * @param line
	 * @return
	 */
	public Point2D createIntersection(Line2D line) {
		return createIntersection(line.getX1(), line.getY1(), line.getX2(), line.getY2());
	}
	
	/**
	 * Returns the point of reflection of a point in a line.
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param px
	 * @param py
	 * @return
	 */
	public static Point2D createReflection(double x1, double y1, double x2, double y2, double px, double py) {
		// Find the point of reflection in a line segment
		
		Point2D.Double reflectionPoint = null;
		double u, v, t;
		
		u = x2 - x1;	// store the two components of vector u
		v = y2 - y1;
		double w = Math.hypot(u, v);
		
		// A zero-length segment has no direction, so null is returned.
		if(w>0) {
			u = u/w;	// normalize
			v = v/w;
			
			// t is the signed distance from (x1,y1) to the foot of the perpendicular, measured
			// along the unit direction. It is not clamped, so the reflection is across the
			// infinite line.
			t = u*(px - x1) + v*(py - y1);
			// The result is 2*foot - p. For (0,0)-(2,0) and p=(1,3): t=1, foot (1,0), result
			// (1,-3).
			reflectionPoint = new Point2D.Double(-px + 2*x1 + 2*u*t, -py + 2*y1 + 2*v*t);
		}
		
		return reflectionPoint;
	}
	
	/**
	 * Returns the point of reflection of a Line or a Point in itself.
	 * 
	 * @param px
	 * @param py
	 * @return
	 */
	public Point2D createReflection(double px, double py) {
		return createReflection(this.getX1(), this.getY1(), this.getX2(), this.getY2(), px, py);
	}
	
	/**
	 * Returns the point of reflection of a point in itself.
	 * 
	 * @param point
	 * @return
	 */
	public Point2D createReflection(Point2D point) {
		return createReflection(point.getX(), point.getY());
	}
	
	/**
	 * Returns a point that is a collineation projection of point P into line x1y1x2y2.
	 * If we project point in a line that is a point, return NULL.
	 *
	 * @param px
	 * @param py
	 * @return
	 */
	public static Point2D createProjection(double x1, double y1, double x2, double y2, double px, double py) {
		Point2D.Double projectionPoint = null;
	
		double dx = x2 - x1;
		double dy = y2 - y1;
		double length = Math.hypot(dx, dy);
		
		if (length > 0) {
			dx = dx / length;
			dy = dy / length;
			
			// pl is not clamped to [0, length], so the projection may fall outside the segment.
			// For (0,0)-(2,0) and p=(5,3) it is (5,0).
			double pl = dx * (px - x1) + dy * (py - y1);
			projectionPoint = new Point2D.Double(x1 + dx * pl, y1 + dy * pl);
		}
	
		return projectionPoint;
	}
	
	/**
	 * Returns a point that is a collineation projection of point P into the line x1y1x2y2.
	 * 
	 * @param px
	 * @param py
	 * @return
	 */
	public Point2D createProjection(double px, double py) {
		return createProjection(this.getX1(), this.getY1(), this.getX2(), this.getY2(), px, py);
	}
	
	/**
	 * Returns a point that is a collineation projection of point P into the line.
	 * 
	 * @param point
	 * @return
	 */
	public Point2D createProjection(Point2D point) {
		return createProjection(point.getX(), point.getY());
	}
	
	/**
	 * Returns an integer that indicates on what side the segment line lays for this line.
	 * Indicates nearly the same as the relativeCCW method, but works with segments.
	 * 
	 * Working with lines (and not segments) version:
	 * Returns an indicator of where the specified segment line is with respect to this line.
	 *	The return value can be either 1, -1, or 0 and indicates in which direction the specified
	 *	segment line needs to rotate around line1's first point in order to point in the same
	 *	direction as this line.
	 *	1: specified line rotates counter-clockwise <br>
	 *	-1: spec. line rotates clockwise
	 *
	 * For segments there are 7 different possible return values:
	 * 	1: segment rotates counter-clockwise around this line
	 * -1: segment rotates clockwise aroud this line
	 * 	0: segment is on the this line
	 *  2: segment is completly on the counter-clockwise rotating side of the line
	 * -2: segment is completly on the clockwise rotating side of the line.
	 *	3: segment is above the line (above one endPoint, below the other endPoint)
	 * -3: segment is below the line.
	 * 
	 * @param seg
	 * @return
	 */
	public int relativeCCWSeg(Line2D seg) {
		// relativeCCW gives -1, 0 or 1, and gives 0 only for points on this segment itself.
		// Collinear points beyond an end count as lying on one side.
		int s1 = relativeCCW(seg.getP1());
		int s2 = relativeCCW(seg.getP2());
		
		if(s1 == -1 && s2 == 1)
			return 3;
		if(s1 == 1 && s2 == -1)
			return -3;
			
		// The mixed-sign cases were returned above. The sum is therefore 0 only when both
		// endpoints lie on this segment, and ±1 when exactly one does.
		return (s1+s2);
	}
	
	/**
	 * Returns a slope of the line.
	 * y = k*x + q
	 * @return
	 */
	public double getK() {
		// For a vertical line dx is 0, so k is infinite, or NaN when both endpoints coincide. getQ
		// and getY inherit this.
		return (getDY()/getDX());
	}
	
	/**
	 * Returns the y-position of the Y-Intercept of a line.
	 * y = k*x + q
	 * 
	 * @return
	 */
	public double getQ() {
		return (getY1() - (getK()*getX1()));
	}
	
	/**
	 * Returns a y value for the specified x value of the segment endpoint.
	 * 
	 * @param x
	 * @return
	 */
	public double getY(double x) {
		// Evaluates the infinite line, so x need not lie between the endpoints.
		return (getK()*x + getQ());
	}
	
	public double getDX() {
		return (getX2()-getX1());
	}
	
	public double getDY() {
		return (getY2()-getY1());
	}
	
	public boolean isHorizontal() {
		// Exact comparison with no tolerance.
		return (getDY()==0 ? true : false);
	}
	
	public boolean isVertical() {
		return (getDX()==0 ? true : false);
	}
	
	public static double calculateLength(double x1, double y1, double x2, double y2) {
		return Math.hypot(x2-x1,y2-y1);
	}
	
	public static double calculateAngle(double x1, double y1, double x2, double y2) {
		double dx = x2-x1;
		double dy = y2-y1;
		double sin = calculateSinus(x1,y1,x2,y2);
		
		// Maps asin's [-π/2, π/2] to an angle in [0, 2π), measured from +x toward +y. For example,
		// (0,0)-(-1,0) gives π and (0,0)-(0,-1) gives 3π/2. Coincident endpoints give NaN.
		if(dx>=0) {
			if(dy>=0)
				return (Math.asin(sin));
			else
				return (2*Math.PI + Math.asin(sin));
		} else
			return (Math.PI - Math.asin(sin));
	}
	
	public static double calculateSinus(double x1, double y1, double x2, double y2) {
		double dx = x2-x1;
		double dy = y2-y1;
		
		// NaN when the endpoints coincide (0/0).
		return dy/Math.hypot(dx,dy);
	}
	
	public static double calculateCosinus(double x1, double y1, double x2, double y2) {
		double dx = x2-x1;
		double dy = y2-y1;
		
		return dx/Math.hypot(dx,dy);
	}
	
	public double calculateSinus() {
		return calculateSinus(getX1(), getY1(), getX2(), getY2());
	}
	
	public double calculateCosinus() {
		return calculateCosinus(getX1(), getY1(), getX2(), getY2());
	}
	
	public double calculateAngle() {
		return calculateAngle(getX1(), getY1(), getX2(), getY2());
	}
	
	public double calculateLength() {
		return calculateLength(getX1(), getY1(), getX2(), getY2());
	}
	
	/**
	 * Maximalize the line to the extent of rectangle.
	 * 
	 * @param rectangle
	 */
	public void maximalize(Rectangle2D rectangle) {
		
		double dx = getDX();
		double dy = getDY();
		
		// Extending along the dominant axis keeps the divisor nonzero for a line of nonzero
		// length. Only a zero-length line reaches the Y branch with dy 0, which gives NaN
		// endpoints.
		if(Math.abs(dx) > Math.abs(dy)) {
			// maximalize in X-axis
			int dir = (x2 > x1) ? 1 : 0;	// x2 > x1 = true
			
			// Endpoints are placed on the rectangle's x-extent only; their y may fall outside the
			// rectangle. Line (1,1)-(3,2) with x range 0..1 gives k=0.5, q=0.5, so it becomes
			// (0,0.5)-(1,1).
			double k = dy / dx;
			double q = getY1() - k * getX1();
			
			double xMin = rectangle.getX();
			double xMax = xMin + rectangle.getWidth();
			double yMin = k * xMin + q;
			double yMax = k * xMax + q;
			
			// Choosing which end goes first keeps the original direction of the line.
			if(dir!=0) {	//left to right
				setLine(xMin, yMin, xMax, yMax);
			} else {		//right to left
				setLine(xMax, yMax, xMin, yMin);
			}
 				
		} else {
			// maximalize in Y-axis
			int dir = (y2 > y1) ? 1 : 0;	// y2 > y1 = true
			
			double k = dx / dy;
			double q = getX1() - k * getY1();
			
			double yMin = rectangle.getY();
			double yMax = yMin + rectangle.getHeight();
			double xMin = k * yMin + q;
			double xMax = k * yMax + q;
					
			// Mirrors the X branch with x and y swapped, using x = k*y + q.
			if(dir!=0) {	//top to bottom
				setLine(xMin, yMin, xMax, yMax);
			} else {		//bottom to top
				setLine(xMax, yMax, xMin, yMin);
			}
		}
	}
	
	/**
	 * Test Program
	 * @param args
	 */
	public static void main(String[] args) {
		
		// TEST maximalize(...)
		EnhancedLine2D line1 = new EnhancedLine2D(1,1,3,2);
		Rectangle2D.Double rect = new Rectangle2D.Double(0,0,1,-2);
		line1.maximalize(rect);
		System.out.println(line1);
		System.out.println(rect);
		System.out.println("intersectsBounds: " + line1.intersects(rect));
		
		// TEST extendedIntersects(...)
		EnhancedLine2D line2 = new EnhancedLine2D(-1,-1,-2,1);
		// line1 was already extended by maximalize above, so this and the following tests use its
		// new endpoints.
		System.out.println("extendedIntersects: " + line1.extendedIntersects(line2));

		// TEST relativeCCWSeg(...)
		System.out.println("relativeCCWSeg: " + line1.relativeCCWSeg(line2));
		
		// TEST createIntersection(...)
		Point2D interPoint =  line1.createIntersection(line2);
		System.out.println("intersectionPoint: " + interPoint);
		
		// TEST createReflection(...) and createProjection(...)
		Point2D reflectionPoint =  createReflection(-1,-1,-2,1,-2.5,0);
		Point2D projectionPoint =  createProjection(-1,-1,-2,1,-2.5,0);
		System.out.println("reflection: " + reflectionPoint);
		System.out.println("projection: " + projectionPoint);
		
		// TEST Properties
		System.out.println("lineSeg=" + line2);
		System.out.println("length=" + line2.calculateLength());
		System.out.println("sinus=" + line2.calculateSinus());
		System.out.println("cosinus=" + line2.calculateCosinus());
		System.out.println("angle=" + line2.calculateAngle());
	}

}
