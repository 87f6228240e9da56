package az.studio.gkztc.bean;

/**
 * Base type of the items a ListEntity lists.
 */
public class Entity {
}
