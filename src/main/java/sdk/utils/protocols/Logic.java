package sdk.utils.protocols;

import com.badlogic.gdx.scenes.scene2d.Group;

import sdk.utils.component.ComponentGroup;

/**
 * Window logic that also handles click events as an EventHandler.
 */
public interface Logic extends EventHandler {

    /**
     * 非渲染逻辑
     *
     * @param delta 增量
     */
    void act(float delta);

    /**
     * 当窗口加入舞台时, 注册逻辑
     *
     * @param stage 舞台
     */
    void enterStage(Group stage);

    /**
     * 初始情况处理
     *
     * @param root 根节点
     */
    void init(ComponentGroup root);
}
