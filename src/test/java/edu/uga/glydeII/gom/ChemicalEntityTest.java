package edu.uga.glydeII.gom;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ChemicalEntityTest {

	private double[] placePart(double rotation) throws GlydeException {
		Molecule parent = new Molecule();
		parent.setLocalCoords(new double[] { 1, 0, 0 });
		parent.setEuler(new double[] { rotation, 0, 0 });
		Residue part = new Residue();
		part.setPartId("r1");
		part.setLocalCoords(new double[] { 0, 2, 0 });
		parent.addPart(part);
		parent.fixGeometry(null);
		return part.getGlobalCoords().getArray();
	}

	@Test
	public void partIsPlacedByItsParentsPosition() throws GlydeException {
		assertArrayEquals(new double[] { 1, 2, 0 }, placePart(0), 1e-9);
	}

	@Test
	public void rotatedParentTurnsThePart() throws GlydeException {
		assertArrayEquals(new double[] { -1, 0, 0 }, placePart(Math.PI / 2), 1e-9);
	}
}
