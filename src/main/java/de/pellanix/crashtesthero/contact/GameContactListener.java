package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import de.pellanix.crashtesthero.input.TouchInput;
import de.pellanix.crashtesthero.level.Cameras;
import de.pellanix.crashtesthero.level.Hud;
import de.pellanix.crashtesthero.level.LevelNavigator;
import de.pellanix.crashtesthero.level.MainMenu;

/**
 * Routes Box2D contact events for the rider into shared flags on the JointController; nothing here
 * changes bodies directly, other code reads the flags later.
 */
final class GameContactListener implements ContactListener {
	
    final JointController state;

    GameContactListener(JointController state) {
        this.state = state;
    }

    @Override
    public final void beginContact(Contact contact) {
        Body bodyB;
        Body bodyA;
        
        // Hole die beteiligten Körper von der Collision
        bodyA = contact.getFixtureA().getBody();
        bodyB = contact.getFixtureB().getBody();
        
        // Prüfe Trigger-Objekte, solange kein Crash erfolgt ist und hatBody oder torsoBody beteiligt ist
        if (!state.crashed && (bodyA == this.state.hatBody || bodyA == this.state.torsoBody || bodyB == this.state.hatBody || bodyB == this.state.torsoBody)) {
            // Every body in the scene is scanned on each contact, so cost grows with body count
            // times contacts per step.
            this.state.sceneBodies = BikeScene.instance.scene.getBodies();
            for(int i = 0; i < this.state.sceneBodies.size; i++) {
                this.state.sceneBody = this.state.sceneBodies.get(i);
                // Bodies without custom properties give null and are skipped by every check below.
                this.state.bodyProperty = BikeScene.instance.scene.getProperty(this.state.sceneBody);
                
                // Looping über die jsonCustomProperties der initialisierten Elemente
                if (this.state.bodyProperty != null) {
                    // Lese zoom_out und zoom_in aus den Json-Properties
                	this.state.isZoomOut = this.state.bodyProperty.getBool("zoom_out", false);
                    // zoom_in is applied after zoom_out, so a body carrying both ends with zoomedOut
                    // false.
                    this.state.isZoomIn = this.state.bodyProperty.getBool("zoom_in", false);
                                        
                    // Setze zoom_out flag, falls ein Objekt mit zoom_out Json-Property torsoBody berührt
                    if (this.state.isZoomOut && (bodyA == this.state.torsoBody && bodyB == this.state.sceneBody || bodyA == this.state.sceneBody && bodyB == this.state.torsoBody)) {
                    	this.state.zoomedOut = true;
                    }
                    // Setze zoom_in flag falls ein objekt mit zoom_in Json-Property
                    if (this.state.isZoomIn && (bodyA == this.state.torsoBody && bodyB == this.state.sceneBody || bodyA == this.state.sceneBody && bodyB == this.state.torsoBody)) {
                    	// The trigger flags are never cleared here; each one stays set until other
                    	// code resets it.
                    	this.state.zoomedOut = false;
                    }
                }
                
                // Setze Sprung-Flags bei Kontakt mit jump- oder jump2-Objekt
                if (this.state.bodyProperty != null) {
                    this.state.isJump = this.state.bodyProperty.getBool("jump", false);
                    if (this.state.isJump && (bodyA == this.state.torsoBody && bodyB == this.state.sceneBody || bodyA == this.state.sceneBody && bodyB == this.state.torsoBody)) {
                    	this.state.springOneEnabled = true;
                    }
                    this.state.isJump2 = this.state.bodyProperty.getBool("jump2", false);
                    if (this.state.isJump2 && (bodyA == this.state.torsoBody && bodyB == this.state.sceneBody || bodyA == this.state.sceneBody && bodyB == this.state.torsoBody)) {
                    	this.state.springTwoEnabled = true;
                    }
                }
                
                // Schalte Motor an oder aus
                if (this.state.bodyProperty != null) {
                    this.state.isMotorOn = this.state.bodyProperty.getBool("motor_on", false);
                    this.state.isMotorOff = this.state.bodyProperty.getBool("motor_off", false);
                    if (this.state.isMotorOn && (bodyA == this.state.torsoBody && bodyB == this.state.sceneBody || bodyA == this.state.sceneBody && bodyB == this.state.torsoBody)) {
                    	this.state.motorStop = false;
                    	this.state.motorActive = true;
                    }
                    // motor_off is checked last, so a body with both motor properties leaves the
                    // motor stopped.
                    if (this.state.isMotorOff && (bodyA == this.state.torsoBody && bodyB == this.state.sceneBody || bodyA == this.state.sceneBody && bodyB == this.state.torsoBody)) {
                    	this.state.motorActive = false;
                    	this.state.motorStop = true;
                    }
                }
                
                // Markiere Schweißverbindung bei Kontakt mit weld-Objekt
                if (!this.state.weldPending && this.state.bodyProperty != null) {
                	this.state.isWeld = this.state.bodyProperty.getBool("weld", false);
                    if (this.state.isWeld && (bodyA == this.state.torsoBody && bodyB == this.state.sceneBody || bodyA == this.state.sceneBody && bodyB == this.state.torsoBody)) {
                    	this.state.weldPending = true;
                    }
                }
                
                // Setze Crash-Flags bei Kontakt mit collide-Objekt
                if (this.state.bodyProperty != null) {
                    this.state.isCollide = this.state.bodyProperty.getBool("collide", false);
                    if (this.state.isCollide && 
                    		((bodyA == this.state.hatBody || bodyA == this.state.torsoBody) && bodyB == this.state.sceneBody   
                    		|| (bodyB == this.state.hatBody || bodyB == this.state.torsoBody) && bodyA == this.state.sceneBody)) {
                    	// collide is the one trigger that also counts hatBody, so any contact of
                    	// either body with a collide object starts the crash.
                    	this.state.chassisJointsPending = true;
                    	// crashed gates the whole trigger block above, so after a crash no further
                    	// triggers are read from this listener.
                    	this.state.crashed = true;
                    	Hud.instance.running = false;
                    	Cameras.instance.paused = this.state.crashed;
                    	// dragging takes the value of chassisJointsPending, which is true here.
                    	TouchInput.instance.dragging = this.state.chassisJointsPending;
                    }
                }
            }
        }
        // Prüfe auf Kollisionen während eines Crashs
        if (this.state.crashed) {
        	// Geschwindigkeit von torsoBody
    		this.state.crashSpeed = Math.abs(this.state.torsoBody.getLinearVelocity().x) + Math.abs(this.state.torsoBody.getLinearVelocity().y);
    		if (this.state.crashSpeed > 10) {
	    		this.state.sceneBodies = BikeScene.instance.scene.getBodies();
	    		for(int i = 0; i < this.state.sceneBodies.size; i++) {
	    			this.state.sceneBody = this.state.sceneBodies.get(i);
	    			this.state.bodyProperty = BikeScene.instance.scene.getProperty(this.state.sceneBody);
	    			if (this.state.bodyProperty != null) {
	    				this.state.isCollide = this.state.bodyProperty.getBool("collide", false);
	        			// Prüfe auf Kollision zwischen torsoBody und collide-Körpern
	        			if (this.state.isCollide &&
	    					(this.state.crashSpeed > 10 && bodyA == this.state.torsoBody && bodyB == this.state.sceneBody ||
	    					bodyB == this.state.torsoBody && bodyA == this.state.sceneBody)) {
	        				// Spiele sound
		    				if ( this.state.crashSoundCount < 2 ) {
		    					this.state.crashSoundCount ++;
			    				this.state.crashSpeed = 0;
			    		        // Sound plays only when the menu's optionTwo is on; the counter
			    		        // still advances when it is off.
			    		        if (MainMenu.instance.soundOn) MusicManager.instance.fallSound.play( 0.5f );
		    				}
		    				// Setze Zähler auf 0 falls 2 Mal Sound gespielt wurde...
		    				if (this.state.crashSoundCount == 2) {
		    					this.state.crashSoundCount = 0;
		    				}
	        			}
	    			}
	    		}
    		}
        }
        
        // Münzenkontakt: finde und speichere den Münzen-Index
        if (!this.state.crashed && (bodyA == this.state.hatBody || bodyA == this.state.torsoBody || bodyA == this.state.chassisBody || bodyA == this.state.lradBody || bodyA == this.state.rradBody || 
        		bodyB == this.state.hatBody || bodyB == this.state.torsoBody || bodyB == this.state.chassisBody || bodyB == this.state.lradBody || bodyB == this.state.rradBody)) {
	        // Only bodies in coinBodies are checked for coins, and the whole set of five rider bodies
	        // can collect one.
	        for(int i = 0; i < SkeletonOverlay.instance.coinBodies.size; i++) {
	        	this.state.coinBody = SkeletonOverlay.instance.coinBodies.get(i);
	        	this.state.coinProperty = BikeScene.instance.scene.getProperty(this.state.coinBody);
	            // Looping über die jsonCustomProperties der initialisierten Elemente
	            if (this.state.coinProperty != null) {
	                this.state.isCoin = this.state.coinProperty.getBool("is_coin", false);
	                if (this.state.isCoin && this.state.coinBody != null &&
	                		(((bodyA == this.state.hatBody || bodyA == this.state.torsoBody || bodyA == this.state.chassisBody || bodyA == this.state.lradBody || bodyA == this.state.rradBody) && bodyB == this.state.coinBody) 
	                		|| ((bodyB == this.state.hatBody || bodyB == this.state.torsoBody || bodyB == this.state.chassisBody || bodyB == this.state.lradBody || bodyB == this.state.rradBody) && bodyA == this.state.coinBody))) {
	                	// Only the index of the last matching coin in the list is kept when one
	                	// contact somehow matches several.
	                	SkeletonOverlay.instance.coinIndex = i;
	                	this.state.coinTouched = true;
	                }
	            }
	        }
        }
        
        // Prüfe Kontakt zwischen torsoBody oder headBody und dem Ziel (goalBody)
        if ((bodyA == this.state.torsoBody && bodyB == this.state.goalBody) || (bodyA == this.state.goalBody && bodyB == this.state.torsoBody) ||
        		(bodyA == this.state.headBody && bodyB == this.state.goalBody) || (bodyA == this.state.goalBody && bodyB == this.state.headBody)) {
        	// Falls Kontakt: Lasse Uhr laufen
        	LevelNavigator.instance.finishReached = true;
        }
        
        // Prüfe Kontakt mit dem Start (startBody), um Zeit-Messung freizugeben
        if (Hud.instance.startTime == 0) {
	        if ((bodyA == this.state.torsoBody && bodyB == this.state.startBody) || (bodyA == this.state.startBody && bodyB == this.state.torsoBody) ||
	        		(bodyA == this.state.headBody && bodyB == this.state.startBody) || (bodyA == this.state.startBody && bodyB == this.state.headBody)) {
	        	// startTimePending is only set here and never cleared in this class, so the start
	        	// counts once.
	        	BikeScene.instance.startTimePending = true;
	    	}
        }
        
        // Prüfe auf Kontakt mit dem Ziel, um Zeit-Messung zu beenden
        if (Hud.instance.startTime > 0 && ((bodyA == this.state.torsoBody && bodyB == this.state.goalBody) ||
        		(bodyA == this.state.goalBody && bodyB == this.state.torsoBody) ||
        		(bodyA == this.state.headBody && bodyB == this.state.goalBody) ||
        		(bodyA == this.state.goalBody && bodyB == this.state.headBody))) {
        	// The HUD stops only when the start was touched before the goal.
        	Hud.instance.running = false;
    	}
    }

    @Override
    public final void endContact(Contact contact) {
        Body bodyB;
        Body bodyA;
        // Hole die beteiligten Körper von der Collision
        bodyA = contact.getFixtureA().getBody();
        // The bodies are read but unused; leaving a contact changes no state.
        bodyB = contact.getFixtureB().getBody();
    }

    @Override
    public final void postSolve(Contact contact, ContactImpulse impulse) {
        // Normal impulses are only available after the solver has run, so the hard-hit check lives
        // here, not in beginContact.
        float[] impulses = impulse.getNormalImpulses();
        this.state.contactBodyA = contact.getFixtureA().getBody();
        this.state.contactBodyB = contact.getFixtureB().getBody();
        // Prüfe ob hatBody beteiligt ist
        if (!this.state.hatKnockedOff && (this.state.contactBodyA == this.state.hatBody || this.state.contactBodyB == this.state.hatBody)) {
            this.state.sceneBodies = BikeScene.instance.scene.getBodies();
            for(int i = 0; i < this.state.sceneBodies.size; i++) {
            	this.state.sceneBody = this.state.sceneBodies.get(i);
            	this.state.bodyProperty = BikeScene.instance.scene.getProperty(this.state.sceneBody);

                // nur wenn Json-Properties vorhanden sind
                if (this.state.bodyProperty != null) {
                	this.state.isCollide = this.state.bodyProperty.getBool("collide", false);
                    // prüfe auf starken Aufprall zwischen hatBody und einem collide-Körper
                    if (this.state.isCollide && (this.state.contactBodyA == this.state.hatBody &&
                            this.state.contactBodyB == this.state.sceneBody || this.state.contactBodyB == this.state.hatBody && this.state.contactBodyA == this.state.sceneBody) &&
                    		impulses[0] > 13.0f) {
                    	this.state.hatJointPending = true;
                    	this.state.hatKnockedOff = true;
                    }
                }
            }
        }
    }

    @Override
    public final void preSolve(Contact contact, Manifold manifold) {
    }
}
