/*
 * Moves a plate along its lane toward z = 0 and, once it passes the end of the track, sends it
 * back to a new depth, counts a miss and speeds up every lane. World.update calls update on each
 * plate in its active list, passing the World so a plate can find which of the twelve named plates
 * it is and read or change the others and the shared list. Speed lives in per-identity fields:
 * each lane plate reads and writes only the field matching its own slot, while every recycle
 * raises all nine. After moving, spaceUp pushes apart plates of a lane that land too close, and
 * randomlyRemovePlates takes whole lanes out of the list and later puts them back.
 */
package com.dorlebex.heroplay;

import com.badlogic.androidgames.framework.DynamicGameObject3D;
import com.belrevex.screens.GameScreen;

import java.util.Random;

public class Plate extends DynamicGameObject3D {
	/**
	 * Radius handed to the base constructor together with the start position; all plates share it.
	 */
	static float PLATE_RADIUS = 0.5f;
	/**
	 * Shared base speed. A plate's own speed is reset to this when it recycles, then the nine
	 * plates' speeds gain 0.6, so each recycle makes every lane faster.
	 */
	public static float trackVel = 7.5f;
	/**
	 * Running total of the deltaTime values passed to update since construction.
	 */
	float stateTime = 0;
	/**
	 * Lane flags are set by World after construction; update tests yellow, then blue, then green,
	 * and star plates carry none of them, which is how they reach the star branch.
	 */
	boolean isYellow = false;
	boolean isGreen = false;
	boolean isBlue = false;
	boolean isStar = false;
	/**
	 * Used by randomlyRemovePlates for a removed lane; each plate keeps its own, so the count that
	 * gates a re-add belongs to whichever plate happens to call it. Starting at 1, eleven
	 * increments bring a counter to 12, where the lane is re-added.
	 */
	int blueCounter = 1, greenCounter = 1, yellowCounter = 1;

	/**
	 * Copied from trackVel when the plate is built, so each starts at 7.5. Only yellowOne reads or
	 * changes its yellowOneVel, and likewise for the other eight fields, so each field matters
	 * only on the plate of the same name.
	 */
	public float yellowOneVel = trackVel;
	public float yellowTwoVel = trackVel;
	public float yellowThreeVel = trackVel;
	public float blueOneVel = trackVel;
	public float blueTwoVel = trackVel;
	public float blueThreeVel = trackVel;
	public float greenOneVel = trackVel;
	public float greenTwoVel = trackVel;
	public float greenThreeVel = trackVel;
	/**
	 * Stars start 1 faster than the lanes, at 8.5, and unlike the nine lane speeds they get no 0.6
	 * bump when a plate recycles.
	 */
	public float starVel = trackVel+1f;
	public Plate(float x, float y, float z) {
		super(x, y, z, PLATE_RADIUS);
	}

	/**
	 * Picks this plate's speed, moves it by speed times deltaTime, and handles the end of the
	 * track in two stages: past z = -0.7 the plate is raised to y = -1.5 and slowed to 1.2, and
	 * past -0.3 it is recycled.
	 */
	public void update(float deltaTime, World world) {
		// Lane plates compare themselves with World's named plates to find their own speed field;
		// a plate that matches no case keeps the velocity it had before.
		if (isYellow) {
			if (this == world.yellowOne) {
				velocity.set(0, 0, yellowOneVel);
			} else if (this == world.yellowTwo) {
				velocity.set(0, 0, yellowTwoVel);
			} else if (this == world.yellowThree) {
				velocity.set(0, 0, yellowThreeVel);
			}
		} else if (isBlue) {
			if (this == world.blueOne) {
				velocity.set(0, 0, blueOneVel);
			} else if (this == world.blueTwo) {
				velocity.set(0, 0, blueTwoVel);
			} else if (this == world.blueThree) {
				velocity.set(0, 0, blueThreeVel);
			}
		} else if (isGreen) {
			if (this == world.greenOne) {
				velocity.set(0, 0, greenOneVel);
			} else if (this == world.greenTwo) {
				velocity.set(0, 0, greenTwoVel);
			} else if (this == world.greenThree) {
				velocity.set(0, 0, greenThreeVel);
			}
		}else if(this == world.blueStar || this == world.yellowStar || this == world.greenStar){
			velocity.set(0, 0, starVel);
		}

		// Only z moves here; x and y change only at the end of the track. Example: at speed 8.1
		// and deltaTime 0.05, z grows by 0.405.
		position.add(0, 0, velocity.z * deltaTime);
		// Bounds follow the position as moved here, before any reset further down in this call.
		bounds.center.set(position);
		stateTime += deltaTime;
		if (position.z > -0.7f) {
			position.y = -1.5f;
			if (this == world.yellowOne) {
				// The slowed speed goes into the field read at the top of update, so it takes
				// effect from the next call.
				yellowOneVel = 1.2f;
			} else if (this == world.yellowTwo) {
				yellowTwoVel = 1.2f;
			} else if (this == world.yellowThree) {
				yellowThreeVel = 1.2f;
			}else if (this == world.blueOne) {
				blueOneVel = 1.2f;
			} else if (this == world.blueTwo) {
				blueTwoVel = 1.2f;
			} else if (this == world.blueThree) {
				blueThreeVel = 1.2f;
			}else if (this == world.greenOne) {
				greenOneVel = 1.2f;
			} else if (this == world.greenTwo) {
				greenTwoVel = 1.2f;
			} else if (this == world.greenThree) {
				greenThreeVel = 1.2f;
			}else if(isStar){
				starVel =1.2f;
			}
			// Recycle stage: the plate is sent back up the track, its lane speeds up, and a miss
			// is counted.
			if (position.z > -0.3) {
				if(isStar){
					// A star goes to -56 and all three stars leave the active list, so none moves
					// again until the block below re-adds one.
					position.z = -56;
					if(world.plates.contains(world.blueStar)){
						world.plates.remove(world.blueStar);
					}
					if(world.plates.contains(world.yellowStar)){
						world.plates.remove(world.yellowStar);
					}
					if(world.plates.contains(world.greenStar)){
						world.plates.remove(world.greenStar);
					}
				}else{
					//RANDOMIZE NEXT LOCATION ON TRACK
					switch (new Random().nextInt(4)) {
					case 0:
						if (this == world.yellowThree || this == world.blueThree || this == world.greenThree) {
							position.z = -31;
						} else if (this == world.yellowTwo || this == world.blueTwo || this == world.greenTwo) {
							position.z = -25;
						} else {
							position.z = -20;
						}
						break;
					case 1:
						if (this == world.yellowThree || this == world.blueThree || this == world.greenThree) {
							position.z = -41;
						} else if (this == world.yellowTwo || this == world.blueTwo || this == world.greenTwo) {
							position.z = -36;
						} else {
							position.z = -30;
						}
						break;
					case 2:
						if (this == world.yellowThree || this == world.blueThree || this == world.greenThree) {
							position.z = -31;
						} else if (this == world.yellowTwo || this == world.blueTwo || this == world.greenTwo) {
							position.z = -26;
						} else {
							position.z = -20;
						}
						break;
					case 3:
						if (this == world.yellowThree || this == world.blueThree || this == world.greenThree) {
							position.z = -36;
						} else if (this == world.yellowTwo || this == world.blueTwo || this == world.greenTwo) {
							position.z = -31;
						} else {
							position.z = -25;
						}
						break;
					}					
				}
			
				/* UPDATE TRACK VEL :START */
				//RESET THE TRACK VEL FOR CORRESPONDING PLATE
				if (this == world.blueOne) {
					blueOneVel = trackVel;
				} else if (this == world.blueTwo) {
					blueTwoVel = trackVel;
				} else if (this == world.blueThree) {
					blueThreeVel = trackVel;
				} else if (this == world.greenOne) {
					greenOneVel = trackVel;
				} else if (this == world.greenTwo) {
					greenTwoVel = trackVel;
				} else if (this == world.greenThree) {
					greenThreeVel = trackVel;
				} else if (this == world.yellowOne) {
					yellowOneVel = trackVel;
				} else if (this == world.yellowTwo) {
					yellowTwoVel = trackVel;
				} else if (this == world.yellowThree) {
					yellowThreeVel = trackVel;
				}else if(isStar){
					starVel =trackVel;
				}
				//BUMP UP THE TRACK VEL FOR ALL THE PLATES SO THAT GAME GETS FAST
				world.yellowOne.yellowOneVel += 0.6f;
				world.yellowTwo.yellowTwoVel += 0.6f;
				world.yellowThree.yellowThreeVel += 0.6f;
				world.blueOne.blueOneVel += 0.6f;
				world.blueTwo.blueTwoVel += 0.6f;
				world.blueThree.blueThreeVel += 0.6f;
				world.greenOne.greenOneVel += 0.6f;
				world.greenTwo.greenTwoVel += 0.6f;
				world.greenThree.greenThreeVel += 0.6f;
				
				/* UPDATE TRACK VEL :END */
				
				//UPDATE THE POSITION OF PLATE
				if (isYellow) {
					// x is reset from the lane flag, or for a star from which star it is, putting
					// each plate back on its lane's line.
					position.x = 2.7f;
				} else if (isGreen) {
					position.x = 0;
				} else if (isBlue) {
					position.x = -2.7f;
				}else if(isStar){
					if(this == world.blueStar){
						position.x = -2.7f;
					}else if(this == world.greenStar){
						position.x = 0;
					}else if(this == world.yellowStar){
						position.x = 2.7f;
					}
				}
				// Back to the starting height, undoing the -1.5 set when the plate passed -0.7.
				position.y = -4;
				
				
				// Every recycle, stars included, adds 3 misses; World.isGameOver ends the game at
				// 85, which the 29th recycle reaches.
				GameScreen.Grade=0;
				world.misses=world.misses+3;
				// The score drops by 1 but never below 0.
				if (GameScreen.score > 0) {
					GameScreen.score--;
				}				
				GameScreen.gradeX = 240;

				
				/* RECYCLE STAR PLATES :START*/
				/*
				 * This block distributes the power star onto a randomly chosen sequence of plates.
				 * It checks the positions of the plates of a lane and whether
				 * the general collection already contains that lane's star plate.
				 * If not, the star plate is put behind the last plate of the lane.
				 * */
				if(new Random().nextFloat( ) > 0.6){		
					if(world.blueOne.position.z <= -19 && world.blueTwo.position.z <= -19){
						if(!world.plates.contains(world.blueStar) ){
							world.blueStar.position.z = Math.min(Math.min(world.blueOne.position.z, world.blueTwo.position.z), world.blueThree.position.z)-10;
							world.plates.add(world.blueStar);
						}						
					}else if(world.yellowOne.position.z <= -19 && world.yellowTwo.position.z <= -19){
						if(!world.plates.contains(world.yellowStar) ){
							world.yellowStar.position.z = Math.min(Math.min(world.yellowOne.position.z, world.yellowTwo.position.z), world.yellowThree.position.z)-10;
							world.plates.add(world.yellowStar);
						}	
					}else if(world.greenOne.position.z <= -19 && world.greenTwo.position.z <= -19){
						if(!world.plates.contains(world.greenStar) ){
							world.greenStar.position.z = Math.min(Math.min(world.greenOne.position.z, world.greenTwo.position.z), world.greenThree.position.z)-10;
							world.plates.add(world.greenStar);
						}	
					}
				}
				/* RECYCLE STAR PLATES :END*/
				
			}
			// Runs on every update while the plate is past -0.7, not only on recycle, so it may be
			// called several times as one plate crosses.
			randomlyRemovePlates(world);
		}
		// Runs for every active plate on every update, so the spacing is applied once per plate in
		// each World.update.
		spaceUp(world);
	}

	/*
	 * This function does the spacing in randomness such that no two plates 
	 * of a lane are too close to each other:
	 * plates that end up within the same gap get pushed 6 apart
	 * 
	 * */
	
	private void spaceUp(World world) {
		// All checks use the window -23 to -20 and run in order, so a move made by one can take a
		// plate out of the window for the next. Example: One at -21, Two at -22 and Three at -22
		// become -20 and -26, then Three is set to -26 - 6 = -32.
		if (world.blueOne.position.z >= -23f && world.blueOne.position.z <= -20f) {
			if (world.blueTwo.position.z >= -23f && world.blueTwo.position.z <= -20f) {
				world.blueOne.position.z = -20f;
				world.blueTwo.position.z = -26f;
			}
		}
		if (world.greenOne.position.z >= -23f && world.greenOne.position.z <= -20f) {
			if (world.greenTwo.position.z >= -23f && world.greenTwo.position.z <= -20f) {
				world.greenOne.position.z = -20f;
				world.greenTwo.position.z = -26f;
			}
		}
		if (world.yellowOne.position.z >= -23f && world.yellowOne.position.z <= -20f) {
			if (world.yellowTwo.position.z >= -23f && world.yellowTwo.position.z <= -20f) {
				world.yellowOne.position.z = -20f;
				world.yellowTwo.position.z = -26f;
			}
		}
		
		if (world.blueOne.position.z >= -23f && world.blueOne.position.z <= -20f) {
			if (world.blueThree.position.z >= -23f && world.blueThree.position.z <= -20f) {
				world.blueOne.position.z = -20f;
				world.blueThree.position.z = world.blueTwo.position.z - 6.0f;
			}
		}
		if (world.greenOne.position.z >= -23f && world.greenOne.position.z <= -20f) {
			if (world.greenThree.position.z >= -23f && world.greenThree.position.z <= -20f) {
				world.greenOne.position.z = -20f;
				world.greenThree.position.z = world.greenTwo.position.z - 6.0f;
			}
		}
		if (world.yellowOne.position.z >= -23f && world.yellowOne.position.z <= -20f) {
			if (world.yellowThree.position.z >= -23f && world.yellowThree.position.z <= -20f) {
				world.yellowOne.position.z = -20f;
				world.yellowThree.position.z = world.yellowTwo.position.z - 6.0f;
			}
		}
		
		// Catches Two and Three overlapping when One is elsewhere; One is left where it is.
		if (world.blueTwo.position.z >= -23f && world.blueTwo.position.z <= -20f) {
			if (world.blueThree.position.z >= -23f && world.blueThree.position.z <= -20f) {
				world.blueThree.position.z = world.blueTwo.position.z - 6.0f;
			}
		}
		if (world.greenTwo.position.z >= -23f && world.greenTwo.position.z <= -20f) {
			if (world.greenThree.position.z >= -23f && world.greenThree.position.z <= -20f) {
				world.greenThree.position.z = world.greenTwo.position.z - 6.0f;
			}
		}
		if (world.yellowTwo.position.z >= -23f && world.yellowTwo.position.z <= -20f) {
			if (world.yellowThree.position.z >= -23f && world.yellowThree.position.z <= -20f) {
				world.yellowThree.position.z = world.yellowTwo.position.z - 6.0f;
			}
		}
	}

	/*
	 * function is responsible for removing old plates and positioning the new ones
	 * into the GENERAL PLATE LIST
	 * 
	 * */
	private void randomlyRemovePlates(World world) {
		// Runs with chance about 0.4 and looks only at the first lane, in order blue, yellow,
		// green, whose three plates are all at z <= -20. A lane wholly in the list is removed; a
		// lane wholly out of it is put back at -20, -26 and -32 once the calling plate's counter
		// for it is a multiple of 12, else that counter grows by 1. A lane partly in the list is
		// left as it is.
		if(new Random().nextFloat( ) > 0.6){			//RANDOMLY REMOVE SOME PLATE SUCH THAT THE NEW ONES WILL COME	
			// Removed plates stop moving, so their z stays at or below -20 and this lane keeps
			// matching until re-added, which keeps the yellow and green checks below from running.
			if(world.blueOne.position.z <= -20 && world.blueTwo.position.z <= -20 && world.blueThree.position.z <= -20){
				if(world.plates.contains(world.blueOne) && world.plates.contains(world.blueTwo) && world.plates.contains(world.blueThree)){
					world.plates.remove(world.blueOne);
					world.plates.remove(world.blueTwo);
					world.plates.remove(world.blueThree);
				}//LATER ADD THEM
				else if(!world.plates.contains(world.blueOne) && !world.plates.contains(world.blueTwo) && !world.plates.contains(world.blueThree)){		
					// The counter stays at 12 after a re-add, so the next time this lane is out
					// and the same plate calls, it comes back at once.
					if(blueCounter % 12 == 0){
						world.plates.add(world.blueOne);
						world.plates.add(world.blueTwo);
						world.plates.add(world.blueThree);
						
						// Positions are set on re-add because these plates were not updated while
						// out of the list.
						world.blueOne.position.z = -20f;
						world.blueTwo.position.z = world.blueOne.position.z - 6.0f;
						world.blueThree.position.z = world.blueTwo.position.z - 6.0f;		
					}else{
						blueCounter++;
					}
				}
			}else if(world.yellowOne.position.z <= -20 && world.yellowTwo.position.z <= -20 && world.yellowThree.position.z <= -20){
				if(world.plates.contains(world.yellowOne) && world.plates.contains(world.yellowTwo) && world.plates.contains(world.yellowThree)){	
					world.plates.remove(world.yellowOne);
					world.plates.remove(world.yellowTwo);
					world.plates.remove(world.yellowThree);
				}//LATER ADD THEM
				else if(!world.plates.contains(world.yellowOne) && !world.plates.contains(world.yellowTwo) && !world.plates.contains(world.yellowThree)){		
					if(yellowCounter % 12 == 0){
						world.plates.add(world.yellowOne);
						world.plates.add(world.yellowTwo);
						world.plates.add(world.yellowThree);
						
						world.yellowOne.position.z = -20f;
						world.yellowTwo.position.z = world.yellowOne.position.z - 6.0f;
						world.yellowThree.position.z = world.yellowTwo.position.z - 6.0f;		
					}else{
						yellowCounter++;
					}
				}
			}else if(world.greenOne.position.z <= -20 && world.greenTwo.position.z <= -20 && world.greenThree.position.z <= -20){
				if(world.plates.contains(world.greenOne) && world.plates.contains(world.greenTwo) && world.plates.contains(world.greenThree)){
					world.plates.remove(world.greenOne);
					world.plates.remove(world.greenTwo);
					world.plates.remove(world.greenThree);
				}//LATER ADD THEM
				else if(!world.plates.contains(world.greenOne) && !world.plates.contains(world.greenTwo) && !world.plates.contains(world.greenThree)){		
					if(greenCounter % 12 == 0){
						world.plates.add(world.greenOne);
						world.plates.add(world.greenTwo);
						world.plates.add(world.greenThree);
						
						world.greenOne.position.z = -20f;
						world.greenTwo.position.z = world.greenOne.position.z - 6.0f;
						world.greenThree.position.z = world.greenTwo.position.z - 6.0f;		
					}else{
						greenCounter++;
					}
				}
			}
		}
	}
	
}
