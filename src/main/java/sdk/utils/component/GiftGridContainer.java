/*
 * Table that lays out identified actors in a grid and maps each one by its id, so ComponentGroup
 * path queries can descend through it into cells.
 */
package sdk.utils.component;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.IntMap;

import java.util.List;

import sdk.utils.protocols.Identifier;
import sdk.utils.protocols.Indexer;

public class GiftGridContainer<A extends Actor & Identifier> extends Table implements Indexer {
    int nCol;
    float pad;
    IntMap<A> indexer;

    public GiftGridContainer(int nCol, float pad) {
        super();
        indexer = new IntMap<>();
        this.nCol = nCol;
        this.pad = pad;
    }

    /**
     * With nCol above 1, a new row starts each time the map size reaches a multiple of nCol, e.g.
     * after the 3rd and 6th cell for 3; 1 stacks cells vertically; 0 keeps one row; negative
     * values add nothing. A repeated id is added to the table but replaces the map entry, so size
     * does not grow.
     */
    public void addGrid(A grid) {
        if (grid != null) {
            if (nCol > 1) {
                super.add(grid).pad(pad);
                indexer.put(grid.id(),grid);
                if (indexer.size % nCol == 0) {
                    row();
                }
            } else if(nCol == 1) {
                super.add(grid).padTop(pad).row();
                indexer.put(grid.id(),grid);
            }
            else if(nCol == 0) {
                super.add(grid).padRight(pad).padLeft(pad);
                indexer.put(grid.id(),grid);
            }
        }
        // The table is resized to its preferred size after every call, even for null.
        this.setSize(getPrefWidth(), getPrefHeight());
    }

    public void rmGrid(int id) {
        Actor actor = indexer.get(id);
        if (actor != null) {
            indexer.remove(id);
            super.removeActor(actor);
        }
        this.setSize(getPrefWidth(), getPrefHeight());
    }

    public Actor query(int index){
        return indexer.get(index);
    }
    @Override
    public <T extends Actor> T query(int index, Class<T> clazz){
        // Unlike ComponentGroup, the type is not checked before the cast.
        return (T)indexer.get(index);
    }

    @Override
    public <T extends Actor> T query(List<Integer> indices, Class<T> clazz) {
        if(indices==null || indices.size()==0){
            return null;
        }
        else{
            if(indices.size()==1){
                return query(indices.get(0),clazz);
            }
            else{
                ComponentGroup child = query(indices.get(0),ComponentGroup.class);
                return child == null ? null : child.query(indices.subList(1, indices.size()), clazz);

            }
        }
    }

    public Actor query(List<Integer> indices) {
        if(indices==null || indices.size()==0){
            return null;
        }
        else{
            if(indices.size()==1){
                return query(indices.get(0));
            }
            else{
                ComponentGroup child = query(indices.get(0),ComponentGroup.class);
                return child == null ? null : child.query(indices.subList(1, indices.size()));
            }
        }
    }
}
