/*
 * Writes schema text to a temporary .xsd file, runs XmlSchemaImportCmd on it, and compares the
 * exact CSV produced. A second test checks the return code for input that is not XML.
 */
package jp.co.belnenex.any.xmlschemaimport;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlSchemaImportCmdTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each call writes the text as UTF-8 to a new temporary file.
	 */
	private int run(String strSchema, File fileCsv) throws Exception {
		File fileXsd = tmp.newFile();
		Files.write(fileXsd.toPath(), strSchema.getBytes(StandardCharsets.UTF_8));
		return XmlSchemaImportCmd.XmlSchemaImportCmd_Main_ForDesktop(new String[] {fileXsd.getPath(), fileCsv.getPath()});
	}

	@Test
	public void writesTheElementLayoutDepthFirst() throws Exception {
		File fileCsv = new File(tmp.getRoot(), "out.csv");
		// The schema covers an inline complexType, a named type, a choice inside a sequence, a ref
		// that sets its own occurrence bounds, and an all group.
		assertEquals(0, run("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
				+ "<xs:element name='order'><xs:complexType><xs:sequence>"
				+ "<xs:element name='customer' type='CustomerType'/>"
				+ "<xs:choice><xs:element name='card' type='xs:string'/><xs:element name='cash' type='xs:decimal' minOccurs='0'/></xs:choice>"
				+ "<xs:element ref='item' minOccurs='0' maxOccurs='unbounded'/>"
				+ "</xs:sequence></xs:complexType></xs:element>"
				+ "<xs:complexType name='CustomerType'><xs:sequence><xs:element name='name' type='xs:string'/></xs:sequence></xs:complexType>"
				+ "<xs:element name='item' type='ItemType'/>"
				+ "<xs:complexType name='ItemType'><xs:all><xs:element name='price' type='xs:decimal'/></xs:all></xs:complexType>"
				+ "</xs:schema>", fileCsv));
		// order has no type attribute, so its type field is empty. card and cash sit directly
		// under /order even though they are inside a choice. The ref'd item carries 0 and
		// unbounded, while the top-level /item repeats with 1 and 1. ItemType is expanded under
		// both.
		assertEquals("/order,,1,1\r\n"
				+ "/order/customer,CustomerType,1,1\r\n"
				+ "/order/customer/name,string,1,1\r\n"
				+ "/order/card,string,1,1\r\n"
				+ "/order/cash,decimal,0,1\r\n"
				+ "/order/item,ItemType,0,unbounded\r\n"
				+ "/order/item/price,decimal,1,1\r\n"
				+ "/item,ItemType,1,1\r\n"
				+ "/item/price,decimal,1,1\r\n",
				new String(Files.readAllBytes(fileCsv.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void schemaThatIsNotXmlIsAnError() throws Exception {
		// The parse fails, which must give return code 2.
		assertEquals(2, run("not xml", new File(tmp.getRoot(), "out.csv")));
	}
}
