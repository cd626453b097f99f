package @controller_package@;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import @entity_package@.@entity_type@;
import @server_package@.@server_type@;

@Controller
@RequestMapping("/@controller_url@")
public class @controller_type@ {
	@Autowired
	private @server_type@ server;

	@RequestMapping("/edit")
	public String edit(@RequestParam(value = "id", required = false) @key_type@ id,
			@RequestParam(value = "@parent_key_name@", required = false) @parent_key_type@ parent, Model model) {
		@entity_type@ data;
		if (id == null) {
			data = new @entity_type@();
			data.set@parent_key_name_first_big@(parent);
		} else {
			data = server.getById(id);
		}
		model.addAttribute("data", data);
		return "@view_sub_path@@controller_name@Edit";
	}

	@RequestMapping("/save")
	public String save(@ModelAttribute("data") @entity_type@ data) {
		@key_type@ id = data.get@key_name_first_big@();
		if (id == null || server.getById(id) == null) {
			server.insert(data);
		} else {
			server.update(data);
		}
		return "redirect:/@MDController_url@?id=" + data.get@parent_key_name_first_big@();
	}

	@RequestMapping("/delete")
	public String delete(@RequestParam("id") @key_type@ id, @RequestParam("@parent_key_name@") @parent_key_type@ parent) {
		server.delete(id);
		return "redirect:/@MDController_url@?id=" + parent;
	}
}
