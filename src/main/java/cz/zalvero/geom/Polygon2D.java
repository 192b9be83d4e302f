package cz.zalvero.geom;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * Treats a Path2D.Double as a list of vertices. Every helper reads them through getPointCount and
 * getCoords, so curve control points count as vertices.
 */
public class Polygon2D extends Path2D.Double {
	
	public Polygon2D() {
		super();
	}
	
	public Polygon2D(Shape shape) {
		super(shape);
	}
	
	public Polygon2D(int windingRule) {
		super(windingRule);
	}
	
	public Polygon2D(int windingRule, int initialCapacity) {
		super(windingRule, initialCapacity);
	}
	
	@Override
	public String toString() {
		String str = super.toString();
		
		// getPointCount sizes the arrays exactly to what getCoords writes.
		int pointCnt = getPointCount();
		double xs[] = new double[pointCnt];
		double ys[] = new double[pointCnt];
		getCoords(xs,ys);

		str += "[points=" + pointCnt + "]";
		for(int i=0; i<pointCnt; i++) {
			str += "\n[x=" + xs[i] + ",y=" + ys[i] + "]";
		}
		
		return str;
	}
	
	// wraps the polygon and returns a new Polygon2D Wrap
	// that only contains points that are on edge of the polygon.
	public Polygon2D createWrap() {
		// Walks consecutive vertex pairs and keeps the segments isWrapped accepts; the closing
		// pair from the last vertex to the first is not visited. A single-point polygon yields an
		// empty wrap.
		Polygon2D wrap = new Polygon2D();
		int pointCnt = getPointCount();
		
		if(pointCnt>0) {
			double xs[] = new double[pointCnt];
			double ys[] = new double[pointCnt];
			getCoords(xs,ys);
			double x1,y1,x2,y2;
			boolean prevEdge = true;
			for(int i=0; i<pointCnt-1; i++) {
				x1 = xs[i];	// start point
				y1 = ys[i];
				x2 = xs[i+1];	// end point
				y2 = ys[i+1];
				boolean onEdge = isWrapped(x1, y1, x2, y2);
				// The first vertex is always kept. After that, a start point is added only when an
				// accepted run begins, since a continuing run already added it as the previous
				// end.
				if(!prevEdge && onEdge || i==0)
					wrap.addPoint(x1, y1);	// exiting point of the shape
				// The last vertex is kept even when its segment is rejected.
				if(onEdge || i+1==pointCnt-1) {
					wrap.addPoint(x2, y2); // entering point of the shape
				}
				prevEdge = onEdge;
			}
		}
		return wrap;
	}
	
	// returns true if a line is on edge of the polygon
	public boolean isWrapped(double x1, double y1, double x2, double y2) {
		
		// A segment is on the edge when every vertex lies on one side of it. Vertices with
		// relativeCCW 0, which lie on the segment (including its own endpoints), are ignored.
		boolean wrapped = true;
		int side = 0;
		
		// create struct to get the points from the object
		int pointCnt = getPointCount();
		double xs[] = new double[pointCnt];
		double ys[] = new double[pointCnt];
		getCoords(xs,ys);
		
		// create a line
		Line2D seg = new Line2D.Double(x1, y1, x2, y2);
		
		// loop through all points
		for(int i=0; i<xs.length && wrapped; i++) {
			int r = seg.relativeCCW(xs[i], ys[i]);
			// side takes the first nonzero value. The loop stops at the first vertex found on the
			// other side.
			if(side==0)
				side = r;
			else {
				if(side!=0 && r!=0) {
					wrapped = (side==r);
				}
			}
		}
		
		return wrapped;
	}
	
	// returns true if contains the input polygon
	public boolean contains(Polygon2D p) {
		
		// Only p's vertices are tested, using the inherited contains(x,y). An empty p gives true.
		boolean contains = true;
		
		// create struct to get the points from the object
		int pointCnt = p.getPointCount();
		double xs[] = new double[pointCnt];
		double ys[] = new double[pointCnt];
		p.getCoords(xs,ys);
		
		// loop through all points
		for(int i=0; i<pointCnt && contains; i++) {
			contains = contains(xs[i], ys[i]);
		}
		
		return contains;
	}
	
	/**
	 * Returns a square of a distance from a point into the outline of polygon. <br>
	 * If line is defined, the line will be set to the closest line out of the lines of the polygon.
	 *
	 * @param px
	 * @param py
	 * @param closestLine
	 */
	public double ptDistSq(double px, double py, Line2D closestLine) {
		int pointCnt = getPointCount();
		double xp[] = new double[pointCnt+1];
		double yp[] = new double[pointCnt+1];
		getCoords(xp,yp);
		
		// Repeats the first vertex so that the closing edge, from the last vertex back to the
		// first, is measured.
		xp[pointCnt] = xp[0];
		yp[pointCnt] = yp[0];
		
		if(pointCnt==0)
			closestLine = null;
		
		// -1 is returned for an empty polygon, so ptDist then yields NaN.
		double minDistSq = -1;
		for(int i=0; i<pointCnt; i++) {
			double distSq = Line2D.Double.ptSegDistSq(xp[i], yp[i], xp[i+1], yp[i+1], px, py);
			// i==0 seeds the minimum. On ties the earlier edge is kept.
			if(i==0 || distSq<minDistSq) {
				minDistSq = distSq;
				if(closestLine != null)
					closestLine.setLine(xp[i], yp[i], xp[i+1], yp[i+1]);
			}
		}
		return minDistSq;
	}
	
	public double ptDistSq(Point2D point, Line2D closestLine) {
		return ptDistSq(point.getX(), point.getY(), closestLine);
	}
	
	public double ptDist(double px, double py, Line2D closestLine) {
		return Math.sqrt(ptDistSq(px,py,closestLine));
	}
	
	public double ptDist(Point2D point, Line2D closestLine) {
		return ptDist(point.getX(), point.getY(), closestLine);
	}
	
	/**
	 * Adds a point to the path by moving to the specified coordinates specified 
	 * in double precision by using moveTo or lineTo method.
	 * 
	 * @param x
	 * @param y
	 */
	public void addPoint(double x, double y) {
		// The first point starts the path with moveTo. After closePath the current point is not
		// null, so further points continue with lineTo.
		if(this.getCurrentPoint() == null) {
			this.moveTo(x, y);
		} else {
			this.lineTo(x, y);
		}
	}
	
	/**
	 * Returns the number of vertexes (points) of the polygon.
	 * Note: Includes duplicate vertexes (where shape edges have been closed).
	 * 
	 * @return
	 */
	public int getPointCount() {
		int cnt = 0;
		PathIterator pi = this.getPathIterator(new AffineTransform());
		double coords[] = new double[6];
		// Indexed by PathIterator segment type: MOVETO and LINETO carry 1 point, QUADTO 2, CUBICTO
		// 3 and CLOSE none. This table must agree with the one in getCoords.
		final int COORDS_LEN[] = {1,1,2,3,0}; // number of coordinate points for the segment type
			
		while (!pi.isDone()) {
			int seg = pi.currentSegment(coords);
			int coordsPoints = COORDS_LEN[seg];
			cnt += coordsPoints;
			pi.next();
		}
		
		return cnt;
	}
	
	/**
	 * Returns the vertexes (points) of the polygon, including duplicate vertexes (where shape edges have been closed).
	 * Returns a polygon coordinates in 2 arrays including rectangle paths.
	 * 
	 * @param xCoords
	 * @param yCoords
	 */
	public void getCoords(double xCoords[], double yCoords[]) {
		getCoords(xCoords, yCoords, null);
	}
	
	/**
	 * Returns the vertexes (points) of the polygon, including duplicate vertexes (where shape edges have been closed).
	 * Returns a polygon coordinates in 2 arrays including rectangle paths.
	 * 
	 * @param xCoords
	 * @param yCoords
	 * @param affT
	 */
	public void getCoords(double xCoords[], double yCoords[], AffineTransform affT) {
		
		// A null transform returns untransformed coordinates. Both arrays must hold at least
		// getPointCount() entries.
		PathIterator pi = this.getPathIterator(affT);
		double coords[] = new double[6];
		// Same table as in getPointCount, counted in doubles (x,y pairs).
		final int COORDS_LEN[] = {2,2,4,6,0}; 
		// number of coordinate points (x,y) for the segment type.
		// the line is composed of pairs of x and y, that is, 2,2, repeated 2 times. 
			
		int i=0;
		while (!pi.isDone()) {
			int seg = pi.currentSegment(coords);
			int coordsPoints = COORDS_LEN[seg];
			for(int j=0; j<coordsPoints; j+=2) {
				xCoords[i] = coords[j];
				yCoords[i++] = coords[j+1];
			}
			pi.next();
		}
	}
	
	/**
	 * Returns the area of the polygon.
	 * 
	 * @return
	 */
	public double getArea() {
		
		int cnt = getPointCount();
		double xp[] = new double[cnt];
		double yp[] = new double[cnt];
		
		this.getCoords(xp, yp);
		
		double area = 0;
		int i = 0, j = cnt>1 ? 1 : 0, k = cnt-1;
		for (i=0; i<cnt; i++) {
			// Shoelace formula, with j the next index and k the previous one, both wrapping
			// around. The result is signed, positive for counter-clockwise order with y up. For
			// the unit square (0,0),(1,0),(1,1),(0,1) the terms are 0+1+1+0 = 2, giving area 1.
			area += xp[i] * (yp[j] - yp[k]);
			j++; //modulus is not necessary!
			k++;
			if(j>cnt-1)
				j=0;
			if(k>cnt-1)
				k=0;
		}
		return area*0.5;
	}
	
	/**
	 * Returns the lines connecting points of the polygon.
	 * 
	 * @return
	 */
	public Line2D[] getLines() {
		int cnt = getPointCount();
		double xp[] = new double[cnt+1];
		double yp[] = new double[cnt+1];
		
		this.getCoords(xp, yp);
		
		// The closing edge is included, so cnt points give cnt lines. An empty polygon gives an
		// empty array.
		xp[cnt] = xp[0];
		yp[cnt] = yp[0];
			
		Line2D lines[] = new Line2D[cnt];
		for (int i=0; i<cnt; i++) {
			lines[i] = new Line2D.Double(xp[i], yp[i], xp[i+1], yp[i+1]);
		}
		
		return lines;
	}
	
	/**
	 * Returns an array of vertex points of the polygon.
	 * 
	 * @return
	 */
	public Point2D[] getPoints() {
		int cnt = getPointCount();
		double xp[] = new double[cnt];
		double yp[] = new double[cnt];
		
		this.getCoords(xp, yp);
		
		Point2D points[] = new Point2D[cnt];
		for (int i=0; i<cnt; i++) {
			points[i] = new Point2D.Double(xp[i], yp[i]);
		}
		
		return points;
	}
	
	public static void main(String[] args) throws Exception {
		Polygon2D testShape1;
		
		testShape1 = new Polygon2D();
		testShape1.addPoint(0, 0);
		testShape1.addPoint(1.2, 0.1);
		testShape1.addPoint(2.3, 1);
		testShape1.addPoint(3, 1.4);
		testShape1.addPoint(2, 2);
		
		Polygon2D testShape1Wrap = testShape1.createWrap();
		
		// print out the shape...
		System.out.println(testShape1);
		System.out.println(testShape1Wrap);
		
		// Test point
		Point2D.Double testPoint = new Point2D.Double(2.2, 0.9);
		EnhancedLine2D closestLine = new EnhancedLine2D();
		// closestLine receives the nearest edge, including the closing edge back to (0,0).
		double distance = testShape1.ptDist(testPoint, closestLine);
		
		System.out.println("distance= " + distance);
		System.out.println("line= " + closestLine);
	}
}
