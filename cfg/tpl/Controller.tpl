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

	@RequestMapping("/list")
	public String list(Model model) {
		model.addAttribute("list", server.getAll());
		return "@view_sub_path@@controller_name@List";
	}

	@RequestMapping("/edit")
	public String edit(@RequestParam(value = "id", required = false) @key_type@ id, Model model) {
		model.addAttribute("data", id == null ? new @entity_type@() : server.getById(id));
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
		return "redirect:/@controller_url@/list";
	}

	@RequestMapping("/delete")
	public String delete(@RequestParam("id") @key_type@ id) {
		server.delete(id);
		return "redirect:/@controller_url@/list";
	}
}
