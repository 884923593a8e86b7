/*
 * Declares a chainable builder for a scene2d actor of type T. Each setter returns the builder so
 * calls can follow one another, and build() ends the chain and yields the configured actor.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import sdk.utils.component.ComponentBase;
import sdk.utils.protocols.EventHandler;

/** The setters every actor builder offers. */
public interface BuilderContract<T extends Actor> {
    BuilderContract<T> align(int align);

    BuilderContract<T> click(EventHandler handler, String self, int idx, Object obj);

    BuilderContract<T> color(String code);

    BuilderContract<T> debug(boolean debug);

    BuilderContract<T> idx(int index);

    BuilderContract<T> name(String name);

    BuilderContract<T> origin(int origin);

    BuilderContract<T> pos(float x, float y);

    BuilderContract<T> rot(float deg);

    BuilderContract<T> scale(float sx, float sy);

    BuilderContract<T> size(float w, float h);

    BuilderContract<T> touchable(boolean touchable);

    BuilderContract<T> userObj(Object object);

    BuilderContract<T> visible(boolean visible);

    BuilderContract<T> group(Group group);

    BuilderContract<T> group(ComponentBase group, float padX, float padY, int alignment);

    T build();
}
