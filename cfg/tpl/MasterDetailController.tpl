package @controller_package@;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import @entity_package@.@entity_type@;
import @master_server_package@.@master_server_type@;
import @server_package@.@server_type@;

@Controller
public class @MDController_name@Controller {
	@Autowired
	private @master_server_type@ masterServer;
	@Autowired
	private @server_type@ server;

	@RequestMapping("/@MDController_url@")
	public String show(@RequestParam("id") @master_key_type@ id, Model model) {
		model.addAttribute("data", masterServer.getById(id));
		List<@entity_type@> list = new ArrayList<@entity_type@>();
		for (@entity_type@ item : server.getAll()) {
			if (id.equals(item.get@parent_key_name_first_big@())) {
				list.add(item);
			}
		}
		model.addAttribute("list", list);
		return "@view_sub_path@@MDController_name@";
	}
}
