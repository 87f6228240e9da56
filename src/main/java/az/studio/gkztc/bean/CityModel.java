/*
 * A parsed list of a province's cities, each with an id, a name and an int hasdistrict flag.
 */
package az.studio.gkztc.bean;

import java.util.List;

/**
 * 省内城市：{"list":[{"id":"1","name":"...","hasdistrict":1}]}，hasdistrict 为 1 时下设区县
 */
public class CityModel {

    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public static class ListEntity {
        private String id;
        private String name;
        /**
         * A primitive int, so it stays 0 when never set, while the String fields stay null.
         */
        private int hasdistrict;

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

        public int getHasdistrict() {
            return hasdistrict;
        }

        public void setHasdistrict(int hasdistrict) {
            this.hasdistrict = hasdistrict;
        }
    }
}
