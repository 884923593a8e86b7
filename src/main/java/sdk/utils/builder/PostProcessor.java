/*
 * Callback that receives a finished actor for extra setup after building.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface PostProcessor<T extends Actor>{
    public void process(T a);

}
