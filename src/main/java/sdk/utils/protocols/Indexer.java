package sdk.utils.protocols;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

/**
 * Looks up actors by a single index or by a chain of child ids.
 */
public interface Indexer {

    /**
     * 获取窗口组件
     *
     * @param index 索引
     * @param type Window or Actor
     * @return Actor
     */
    <T extends Actor> T query(int index, Class<T> type);

    /**
     * 获取子节点 Actor
     *
     * @param chains 子ID
     * @param type Window or Actor
     * @return Actor
     */
    <T extends Actor> T query(List<Integer> chains, Class<T> type);
}
