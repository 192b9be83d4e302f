/*
 * Checks Polygon2D: building from points and path segments, path iteration and toString, convex
 * wrap, containment, distance to the outline with its closest edge, signed area, edges, and the
 * demo program's output. The polygon helper feeds varargs coordinates to addPoint as x,y pairs.
 * Integer inputs let the line assertions use exact equality.
 */
package cz.zalvero.geom;

import static org.junit.Assert.*;

import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class Polygon2DTest {
	
	private static final double EPS = 1e-9;
	
	/**
	 * Coordinates must come in pairs; an odd count makes coords[i+1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Polygon2D polygon(double... coords) {
		Polygon2D polygon = new Polygon2D();
		for(int i=0; i<coords.length; i+=2) {
			polygon.addPoint(coords[i], coords[i+1]);
		}
		return polygon;
	}
	
	private static void assertLine(double x1, double y1, double x2, double y2, Line2D line) {
		assertEquals(new Point2D.Double(x1,y1), line.getP1());
		assertEquals(new Point2D.Double(x2,y2), line.getP2());
	}
	
	@Test
	public void addPointAndListing() {
		Polygon2D polygon = polygon(0,0, 4,0);
		// The first addPoint became a MOVETO. After closePath, the next addPoint continues with a
		// LINETO instead of starting a new subpath.
		polygon.closePath();
		polygon.addPoint(4,4);
		PathIterator pi = polygon.getPathIterator(null);
		int types[] = {PathIterator.SEG_MOVETO, PathIterator.SEG_LINETO, PathIterator.SEG_CLOSE, PathIterator.SEG_LINETO};
		for(int type : types) {
			assertEquals(type, pi.currentSegment(new double[6]));
			pi.next();
		}
		assertTrue(pi.isDone());
		
		String str = new Polygon2D(new Rectangle2D.Double(0,0,2,1)).toString();
		// The rectangle constructor yields five points, with the start (0,0) repeated at the end.
		assertTrue(str.endsWith("[points=5]\n[x=0.0,y=0.0]\n[x=2.0,y=0.0]\n[x=2.0,y=1.0]\n[x=0.0,y=1.0]\n[x=0.0,y=0.0]"));
	}
	
	@Test
	public void wrapDropsInnerVertex() {
		Polygon2D polygon = polygon(0,0, 4,0, 4,4, 2,2, 0,4);
		// (2,2) lies inside the hull of the other four vertices, so the wrap drops it.
		assertArrayEquals(polygon(0,0, 4,0, 4,4, 0,4).getPoints(), polygon.createWrap().getPoints());
		// (0,0)-(4,0) is a hull edge, while the diagonal (0,0)-(4,4) is not.
		assertTrue(polygon.isWrapped(0,0, 4,0));
		assertFalse(polygon.isWrapped(0,0, 4,4));
	}
	
	@Test
	public void containsEveryVertex() {
		Polygon2D square = polygon(0,0, 4,0, 4,4, 0,4);
		assertTrue(square.contains(polygon(1,1, 2,1, 1,2)));
		// Containment needs every vertex inside; (5,1) is outside the square.
		assertFalse(square.contains(polygon(1,1, 5,1, 1,2)));
	}
	
	@Test
	public void distanceToOutlineAndClosestEdge() {
		Polygon2D square = polygon(0,0, 4,0, 4,4, 0,4);
		Line2D closest = new Line2D.Double();
		// The closing edge (0,4)-(0,0) is nearest.
		assertEquals(2, square.ptDist(new Point2D.Double(-2,2), closest), EPS);
		assertLine(0,4, 0,0, closest);
		// A null closest-edge argument is accepted; the squared distance is 2*2=4.
		assertEquals(4, square.ptDistSq(-2,2, null), EPS);
		// (5,5) is as far from (4,0)-(4,4) as from (4,4)-(0,4): the earlier edge is kept.
		assertEquals(2, square.ptDistSq(5,5, closest), EPS);
		assertLine(4,0, 4,4, closest);
		
		// For an empty polygon, ptDistSq returns -1 and ptDist returns NaN.
		assertEquals(-1, new Polygon2D().ptDistSq(1,1, closest), 0);
		assertTrue(Double.isNaN(new Polygon2D().ptDist(1,1, closest)));
	}
	
	@Test
	public void curveControlPointsCountAsVertices() {
		Polygon2D path = new Polygon2D();
		path.moveTo(0,0);
		path.quadTo(1,1, 2,0);
		path.curveTo(3,1, 4,1, 5,0);
		path.closePath();
		// moveTo adds 1 point, quadTo 2 and curveTo 3, making 6; closePath adds none.
		assertEquals(6, path.getPointCount());
		double xs[] = new double[6];
		double ys[] = new double[6];
		// The transform shifts each coordinate by (10,20) before it is stored.
		path.getCoords(xs, ys, AffineTransform.getTranslateInstance(10,20));
		assertArrayEquals(new double[] {10,11,12,13,14,15}, xs, 0);
		assertArrayEquals(new double[] {20,21,20,21,21,20}, ys, 0);
	}
	
	@Test
	public void areaIsSigned() {
		// Worked: the triangle's area is 4*3/2=6; listing the same vertices in the opposite order
		// flips the sign.
		assertEquals(6, polygon(0,0, 4,0, 0,3).getArea(), EPS);
		assertEquals(-6, polygon(0,0, 0,3, 4,0).getArea(), EPS);
	}
	
	@Test
	public void linesIncludeClosingEdge() {
		Polygon2D triangle = polygon(0,0, 4,0, 0,3);
		Line2D lines[] = triangle.getLines();
		assertEquals(3, lines.length);
		assertLine(0,0, 4,0, lines[0]);
		assertLine(4,0, 0,3, lines[1]);
		// The closing edge runs from the last vertex back to the first.
		assertLine(0,3, 0,0, lines[2]);
		Point2D points[] = {new Point2D.Double(0,0), new Point2D.Double(4,0), new Point2D.Double(0,3)};
		assertArrayEquals(points, triangle.getPoints());
	}
	
	@Test
	public void testProgramPrintsResults() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			Polygon2D.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Only substrings are checked, so other lines of the demo output may change freely.
		assertTrue(buffer.toString().contains("distance= 0.01407"));
		assertTrue(buffer.toString().contains("[x1=1.2,y1=0.1,x2=2.3,y2=1.0]"));
	}
}
