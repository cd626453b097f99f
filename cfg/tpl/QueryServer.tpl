package @server_package@;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import @entity_package@.@entity_type@;
import @interface_package@.@interface_type@;

@Service
public class @server_type@ {
	@Autowired
	private @interface_type@ mapper;

	public List<@entity_type@> getAll() {
		return mapper.getAll();
	}

	public List<@entity_type@> getList(String where) {
		return mapper.getList(where);
	}

	public int getCount(String where) {
		return mapper.getCount(where);
	}
}
