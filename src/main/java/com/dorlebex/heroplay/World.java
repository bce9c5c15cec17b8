/*
 * Holds the game's plates, the list of those currently moving, and the miss count, and advances
 * them on each update. Three lanes at x = -2.7, 0 and 2.7 hold three plates each, plus one star
 * plate per lane; the constructor starts only the nine lane plates, and Plate.update later moves
 * plates, stars included, in and out of the list and adds misses. Hits are reported through a
 * WorldListener that must be set before any hit method is called.
 */
package com.dorlebex.heroplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class World {
	public Plate yellowOne;
	public Plate yellowTwo;
	public Plate yellowThree;
	public Plate blueOne;
	public Plate blueTwo;
	public Plate blueThree;
	public Plate greenOne;
	public Plate greenTwo;
	public Plate greenThree;
	public Plate blueStar;
	public Plate yellowStar;
	public Plate greenStar;
	/**
	 * Only plates in this list are moved by update; Plate.update adds and removes entries, adding
	 * a plate only when it is not already present.
	 */
	List<Plate> plates;
	/**
	 * Raised by 3 each time a plate is recycled; isGameOver compares it with 85.
	 */
	public int misses;

	/**
	 * Null until setWorldListener is called, and the hit methods call it without a check.
	 */
	WorldListener listener;

	public interface WorldListener {
		public void hitYellowPlate();

		public void hitGreenPlate();

		public void hitBluePlate();
		public void hitStarPlate();
	}

	public void setWorldListener(WorldListener worldListener) {
		this.listener = worldListener;
	}

	public World() {
		//Pick one of three starting arrangements of the lanes
		int card = new Random().nextInt(3);
		if(card == 0){
			yellowOne = new Plate(2.7f, -4, -48);
			yellowOne.isYellow = true;
			yellowTwo = new Plate(2.7f, -4, -54);
			yellowTwo.isYellow = true;
			yellowThree = new Plate(2.7f, -4, -60f);
			yellowThree.isYellow = true;
			
			
			blueOne = new Plate(-2.7f, -4, -34);
			blueOne.isBlue = true;
			blueTwo = new Plate(-2.7f, -4, -40);
			blueTwo.isBlue = true;
			blueThree = new Plate(-2.7f, -4, -46);
			blueThree.isBlue = true;
						
			greenOne = new Plate(0, -4, -20);
			greenOne.isGreen = true;
			greenTwo = new Plate(0, -4, -24.5f);
			greenTwo.isGreen = true;
			greenThree = new Plate(0, -4, -30.5f);
			greenThree.isGreen = true;
		}else if(card == 1)
		{
			yellowOne = new Plate(2.7f, -4, -34);
			yellowOne.isYellow = true;
			yellowTwo = new Plate(2.7f, -4, -40);
			yellowTwo.isYellow = true;
			yellowThree = new Plate(2.7f, -4, -46f);
			yellowThree.isYellow = true;
			
			
			blueOne = new Plate(-2.7f, -4, -48);
			blueOne.isBlue = true;
			blueTwo = new Plate(-2.7f, -4, -54);
			blueTwo.isBlue = true;
			blueThree = new Plate(-2.7f, -4, -60);
			blueThree.isBlue = true;
						
			greenOne = new Plate(0, -4, -20);
			greenOne.isGreen = true;
			greenTwo = new Plate(0, -4, -24.5f);
			greenTwo.isGreen = true;
			greenThree = new Plate(0, -4, -30.5f);
			greenThree.isGreen = true;
		}else if(card == 2){
			yellowOne = new Plate(2.7f, -4, -20);
			yellowOne.isYellow = true;
			yellowTwo = new Plate(2.7f, -4, -24.5f);
			yellowTwo.isYellow = true;
			yellowThree = new Plate(2.7f, -4, -30.5f);
			yellowThree.isYellow = true;
			
			
			blueOne = new Plate(-2.7f, -4, -48);
			blueOne.isBlue = true;
			blueTwo = new Plate(-2.7f, -4, -54);
			blueTwo.isBlue = true;
			blueThree = new Plate(-2.7f, -4, -60);
			blueThree.isBlue = true;
						
			greenOne = new Plate(0, -4, -34);
			greenOne.isGreen = true;
			greenTwo = new Plate(0, -4, -40);
			greenTwo.isGreen = true;
			greenThree = new Plate(0, -4, -46);
			greenThree.isGreen = true;
		}
		/*Star Plates*/
		blueStar = new Plate(-2.7f, -4, -42);
		blueStar.isStar = true;
		yellowStar = new Plate(2.7f, -4, -56);
		yellowStar.isStar = true;
		greenStar = new Plate(0, -4, -56);
		greenStar.isStar = true;
		

		plates = new ArrayList<Plate>();

		plates.add(yellowOne);
		plates.add(yellowTwo);
		plates.add(yellowThree);

		plates.add(blueOne);
		plates.add(blueTwo);
		plates.add(blueThree);

		plates.add(greenOne);
		plates.add(greenTwo);
		plates.add(greenThree);
		
		misses = 0;
	}

	public void hitBluePlate() {
		listener.hitBluePlate();
	}

	public void hitGreenPlate() {
		listener.hitGreenPlate();
	}

	public void hitYellowPlate() {
		listener.hitYellowPlate();
	}
	public void hitStarPlate() {
		listener.hitStarPlate();
	}

	public boolean isGameOver() {
		// Example: 28 recycles give 84 misses and play goes on; the 29th gives 87 and ends it.
		return misses >=85;
	}

	public void update(float deltaTime) {
		updatePlates(deltaTime);
		checkPlateCollisions();		
	}
	
	private void updatePlates(float deltaTime) {
		// size() is read on every pass because Plate.update may add or remove plates from this
		// list during the loop.
		for (int i = 0; i < plates.size(); i++) {
			Plate plate = plates.get(i);
			plate.update(deltaTime, this);
		}
	}

	private void checkPlateCollisions() {
		return;
	}
}
