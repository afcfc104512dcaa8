package de.pellanix.crashtesthero.input;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;

/**
 * Box2D AABB query callback that records a body whose fixture contains touchPoint into
 * secondHitBody.
 */
final class SecondBodyQuery implements QueryCallback {

    final GameInputListener listener;
    final Vector3 touchPoint;

    @Override
    public final boolean reportFixture(final Fixture fixture) {
        if (fixture.testPoint(touchPoint.x, touchPoint.y)) {
            listener.secondHitBody = fixture.getBody();
            return false;
        }
        // Returning true goes on past a fixture that misses the point; the first hit above ends
        // the query.
        return true;
    }

    SecondBodyQuery(final GameInputListener listener, final Vector3 touchPoint) {
        this.listener = listener;
        this.touchPoint = touchPoint;
    }
}
