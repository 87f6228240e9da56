package az.studio.gkztc.bean;

import java.io.Serializable;

/**
 * 忘记密码，重置密码实体类
 */
@Deprecated
public class ForgetPsw implements Serializable {
}
