package de.pellanix.crashtesthero.input;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;

/**
 * Box2D AABB query callback that fills firstHitBody from fixtures that contain touchPoint.
 */
final class FirstBodyQuery implements QueryCallback {

    final GameInputListener listener;
    final Vector3 touchPoint;

    // Stops the query at the first fixture that contains the point.
    @Override
    public final boolean reportFixture(final Fixture fixture) {
        boolean hit=false;
        if (fixture.testPoint(touchPoint.x, touchPoint.y)) {
            listener.firstHitBody = fixture.getBody();
            hit=true;
        }
        // Returning false ends the query, so it goes on past fixtures that miss the point and
        // stops at the first one that contains it.
        return !hit;
    }

    FirstBodyQuery(final GameInputListener listener, final Vector3 touchPoint) {
        this.listener = listener;
        this.touchPoint = touchPoint;
    }
}
