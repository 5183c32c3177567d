/*
 * Abstract factory with one method that turns a request and two untyped inputs into an HTTP
 * response entity.
 */
package cnc.cad.httpserver.response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;

/**
 * 根据输入，产生结果对象的工厂
 */
public abstract class EntityFactory {
	public abstract HttpEntity create(HttpRequest request, Object obj, Object arg);
}
