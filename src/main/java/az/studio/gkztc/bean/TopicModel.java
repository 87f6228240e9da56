/*
 * Wraps the ordered topic list for the home tabs; order stays null until setOrder runs.
 */
package az.studio.gkztc.bean;

import java.util.List;

/**
 * 首页话题标签：{"order":[{"id":1,"name":"..."}]}
 */
public class TopicModel {

    private List<TopicEntity> order;

    public List<TopicEntity> getOrder() {
        return order;
    }

    public void setOrder(List<TopicEntity> order) {
        this.order = order;
    }
}
