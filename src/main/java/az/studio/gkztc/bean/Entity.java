package az.studio.gkztc.bean;

import java.io.Serializable;

/**
 * Base type of the items a ListEntity lists.
 */
public class Entity implements Serializable {
}
