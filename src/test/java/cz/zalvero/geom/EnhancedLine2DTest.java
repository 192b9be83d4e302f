/*
 * Checks EnhancedLine2D geometry: intersections and extended intersections, reflection,
 * projection, side classification, line equation, length and angle, clipping to a rectangle, and
 * its demo program's output. Each test builds fresh lines. The shared helpers compare coordinates
 * within EPS, so rounding in trigonometric or division results does not fail a test. The last test
 * redirects System.out and always restores it.
 */
package cz.zalvero.geom;

import static org.junit.Assert.*;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class EnhancedLine2DTest {
	
	/**
	 * Tolerance for every floating comparison here, since values such as 0.8 from a division are
	 * not exact doubles.
	 */
	private static final double EPS = 1e-9;
	
	private static void assertPoint(double x, double y, Point2D point) {
		assertEquals(x, point.getX(), EPS);
		assertEquals(y, point.getY(), EPS);
	}
	
	/**
	 * Endpoints are compared in order, so a line with its ends swapped fails this check.
	 */
	private static void assertLine(double x1, double y1, double x2, double y2, Line2D line) {
		assertPoint(x1, y1, line.getP1());
		assertPoint(x2, y2, line.getP2());
	}
	
	@Test
	public void toStringListsEndpoints() {
		assertTrue(new EnhancedLine2D(1,2,3,4).toString().endsWith("[x1=1.0,y1=2.0,x2=3.0,y2=4.0]"));
	}
	
	@Test
	public void unitedBoundsCoverBothLines() {
		EnhancedLine2D line = new EnhancedLine2D(0,0,1,2);
		// Worked: x spans 0..3 and y spans -1..2, giving origin (0,-1) with width 3 and height 3.
		assertEquals(new Rectangle2D.Double(0,-1,3,3), line.createUnitedBounds(new Line2D.Double(3,-1,2,1)));
	}
	
	@Test
	public void extendedLineReachesOtherSegmentOnly() {
		EnhancedLine2D line = new EnhancedLine2D(0,0,1,1);
		// Extended along y=x the line meets x=3 at (3,3).
		assertTrue(line.extendedIntersects(new Line2D.Double(3,2,3,4)));
		assertFalse(line.extendedIntersects(new Line2D.Double(3,-1,3,1)));
		// The line still has its original endpoints after extendedIntersects.
		assertLine(0,0,1,1, line);
	}
	
	@Test
	public void intersectionOfSegments() {
		assertPoint(1,1, EnhancedLine2D.createIntersection(0,0,2,2, 0,2,2,0));
		// The horizontal segment y=0 from x=0 to 4 crosses x=1 at (1,0), inside both segments.
		assertPoint(1,0, new EnhancedLine2D(0,0,4,0).createIntersection(new Line2D.Double(1,-1,1,3)));
		// The lines y=x and y=3-x meet at (1.5,1.5), beyond both segments.
		assertNull(EnhancedLine2D.createIntersection(0,0,1,1, 3,0,2,1));
	}
	
	@Test
	public void reflectionInInfiniteLine() {
		// Mirrored in y=x, beyond the end of the segment.
		assertPoint(3,5, new EnhancedLine2D(0,0,1,1).createReflection(new Point2D.Double(5,3)));
		// A zero-length line has no direction, so the reflection is null.
		assertNull(EnhancedLine2D.createReflection(1,1,1,1, 2,2));
	}
	
	@Test
	public void projectionIsNotClamped() {
		// Worked: (4,0) projected on y=x gives t=(4*1+0*1)/2=2, so (2,2), past the segment end at
		// (1,1) yet kept.
		assertPoint(2,2, new EnhancedLine2D(0,0,1,1).createProjection(new Point2D.Double(4,0)));
		assertNull(EnhancedLine2D.createProjection(1,1,1,1, 2,2));
	}
	
	@Test
	public void sideOfSegment() {
		// With y down, relativeCCW of (0,0)-(4,0) is -1 below the x axis (y>0) and 1 above it.
		EnhancedLine2D line = new EnhancedLine2D(0,0,4,0);
		// Asserted codes: ±3 when the segment crosses the line, ±2 when it lies wholly on one
		// side, ±1 when one end touches the line, and 0 when collinear. In each case the sign
		// follows the side of the second endpoint.
		assertEquals(3, line.relativeCCWSeg(new Line2D.Double(1,1,1,-1)));
		assertEquals(-3, line.relativeCCWSeg(new Line2D.Double(1,-1,1,1)));
		assertEquals(2, line.relativeCCWSeg(new Line2D.Double(1,-1,2,-2)));
		assertEquals(-2, line.relativeCCWSeg(new Line2D.Double(1,1,2,2)));
		assertEquals(0, line.relativeCCWSeg(new Line2D.Double(1,0,3,0)));
		assertEquals(1, line.relativeCCWSeg(new Line2D.Double(1,0,1,-1)));
		assertEquals(-1, line.relativeCCWSeg(new Line2D.Double(1,0,1,1)));
	}
	
	@Test
	public void equationAndDirection() {
		EnhancedLine2D line = new EnhancedLine2D(1,3,3,7);
		// Worked: k=(7-3)/(3-1)=2 and q=3-2*1=1, so getY(10)=2*10+1=21.
		assertEquals(2, line.getK(), EPS);
		assertEquals(1, line.getQ(), EPS);
		assertEquals(21, line.getY(10), EPS);
		assertFalse(line.isHorizontal() || line.isVertical());
		assertTrue(new EnhancedLine2D(0,1,5,1).isHorizontal());
		assertTrue(new EnhancedLine2D(2,0,2,5).isVertical());
	}
	
	@Test
	public void lengthSinusCosinusAndAngle() {
		EnhancedLine2D line = new EnhancedLine2D(1,1,4,5);
		// dx=3 and dy=4 give length 5, sinus 4/5 and cosinus 3/5.
		assertEquals(5, line.calculateLength(), EPS);
		assertEquals(0.8, line.calculateSinus(), EPS);
		assertEquals(0.6, line.calculateCosinus(), EPS);
		assertEquals(Math.PI/4, new EnhancedLine2D(0,0,1,1).calculateAngle(), EPS);
		// Angles fall in [0, 2π): direction (1,-1) yields 7π/4 rather than -π/4.
		assertEquals(7*Math.PI/4, new EnhancedLine2D(0,0,1,-1).calculateAngle(), EPS);
		assertEquals(5*Math.PI/4, new EnhancedLine2D(0,0,-1,-1).calculateAngle(), EPS);
	}
	
	@Test
	public void maximalizeKeepsDirection() {
		Rectangle2D rect = new Rectangle2D.Double(0,0,1,5);
		EnhancedLine2D line = new EnhancedLine2D(1,1,3,2);
		line.maximalize(rect);
		// Slope 0.5 is shallow, so the line y=0.5x+0.5 is extended over the rectangle's x range
		// 0..1, giving (0,0.5) and (1,1).
		assertLine(0,0.5,1,1, line);
		line = new EnhancedLine2D(3,2,1,1);
		line.maximalize(rect);
		// A reversed input line keeps its reversed orientation after extension.
		assertLine(1,1,0,0.5, line);
		// Steeper than 45 degrees, so extended over the rectangle's y range along x = 0.5*y + 0.5.
		line = new EnhancedLine2D(1,1,2,3);
		line.maximalize(rect);
		// Worked: y=0 gives x=0.5 and y=5 gives x=3, which lies beyond the rectangle's width of 1;
		// only the y range bounds it.
		assertLine(0.5,0,3,5, line);
		line = new EnhancedLine2D(2,3,1,1);
		line.maximalize(rect);
		assertLine(3,5,0.5,0, line);
	}
	
	@Test
	public void testProgramPrintsResults() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Captures main's printout in memory so it can be searched below.
		System.setOut(new PrintStream(buffer));
		try {
			EnhancedLine2D.main(new String[0]);
		} finally {
			// Restoring in finally keeps later tests printing to the console even if main throws.
			System.setOut(out);
		}
		assertTrue(buffer.toString().contains("extendedIntersects: true"));
		assertTrue(buffer.toString().contains("intersectionPoint: null"));
	}
}
