/*
 * Builds a UTF-8 string entity from a format string and an optional array of format arguments.
 */
package cnc.cad.httpserver.response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.entity.StringEntity;

/**
 * 根据模板格式产生结果
 */
public final class FormattedEntityFactory extends EntityFactory {
	@Override
	public final HttpEntity create(HttpRequest request, Object format, Object args) {
		String formatString = (String) format;
		// These casts throw ClassCastException unless format is a String and args is an Object[]
		// or null.
		Object[] argsArray = (Object[]) args;
		String entity = formatString;
		// With null args the format text is sent unchanged, so any percent signs in it are never
		// treated as format specifiers.
		if (argsArray != null) {
			entity = String.format(formatString, argsArray);
		}
		return new StringEntity(entity, "UTF-8");
	}
}
