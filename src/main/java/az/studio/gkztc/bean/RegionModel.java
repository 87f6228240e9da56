/*
 * A parsed list of a city's districts plus a count field.
 */
package az.studio.gkztc.bean;

import java.util.List;

/**
 * 城市下的区县：{"count":2,"list":[{"id":"1","name":"..."}]}
 */
public class RegionModel {

    /**
     * Kept as given; nothing here checks that count equals list.size().
     */
    private int count;
    /**
     * Stays null until set; entries hold only a text id and a name.
     */
    private List<ListEntity> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public static class ListEntity {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
