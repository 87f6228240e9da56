/*
 * Interface for serializable types that expose a list of Entity subtypes.
 */
package az.studio.gkztc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 数据列表接口类
 */
public interface ListEntity<T extends Entity> extends Serializable {

    public List<T> getList();
}
