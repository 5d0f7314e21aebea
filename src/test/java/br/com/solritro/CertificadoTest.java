/*
 * JUnit tests for LerCertificado and ConsultarDados, run against PKCS#12 keystores that the JDK
 * keytool generates once per class into a temporary folder. gerarCertificados builds two
 * certificates: one whose CN holds a company name and CNPJ joined by a colon, and one with no
 * colon. The tests check password verification on a good file, a wrong password, a missing file
 * and a non-PKCS#12 file. They also check the data read with and without prior verification, and
 * direct parsing of a CN that lacks the separator.
 */
package br.com.solritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CertificadoTest {

    private static final String SENHA = "senha123";

    @ClassRule
    public static TemporaryFolder pasta = new TemporaryFolder();

    private static String certificado;
    private static String semSeparador;

    @BeforeClass
    public static void gerarCertificados() throws Exception {
        certificado = gerar("CN=EMPRESA TESTE LTDA:12345678000199, OU=Teste, O=ICP-Brasil, C=BR");
        semSeparador = gerar("CN=EMPRESA SEM CNPJ, O=ICP-Brasil, C=BR");
    }

    //Método que gera um certificado PKCS#12 com o keytool do JDK
    private static String gerar(String titular) throws Exception {
        // The file name comes from the subject's hashCode so the two certificates land in separate
        // files.
        File arquivo = new File(pasta.getRoot(), titular.hashCode() + ".p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "teste", "-keyalg", "RSA", "-dname", titular,
                "-storetype", "PKCS12", "-keystore", arquivo.getPath(), "-storepass", SENHA)
                .inheritIO().start();
        // Setup fails if keytool exits non-zero. Waiting also ensures the keystore is written
        // before its path is returned.
        assertEquals(0, keytool.waitFor());
        return arquivo.getPath();
    }

    @Test
    public void verificarSenha() throws Exception {
        assertTrue(new LerCertificado(certificado, SENHA).verificarSenha());
        assertFalse(new LerCertificado(certificado, "errada").verificarSenha());
        assertFalse(new LerCertificado(pasta.getRoot() + "/inexistente.p12", SENHA).verificarSenha());
        File texto = pasta.newFile("texto.p12");
        Files.write(texto.toPath(), "não é PKCS#12".getBytes("UTF-8"));
        assertFalse(new LerCertificado(texto.getPath(), SENHA).verificarSenha());
    }

    @Test
    public void carregarDados() {
        LerCertificado leitor = new LerCertificado(certificado, SENHA);
        assertTrue(leitor.verificarSenha());
        ConsultarDados dados = leitor.carregarDados();
        assertEquals("EMPRESA TESTE LTDA", dados.getRazao());
        assertEquals("12345678000199", dados.getCnpj());
        assertNull(leitor.getMesagemErro());

        // This fresh reader skips verificarSenha, so carregarDados yields null fields and records
        // no error.
        leitor = new LerCertificado(certificado, SENHA);
        dados = leitor.carregarDados();
        assertNull(dados.getRazao());
        assertNull(dados.getCnpj());
        assertNull(leitor.getMesagemErro());

        leitor = new LerCertificado(certificado, "errada");
        assertFalse(leitor.verificarSenha());
        dados = leitor.carregarDados();
        assertNull(dados.getRazao());
        assertNull(dados.getCnpj());
        // After a failed verification, carregarDados stores an error message instead of throwing.
        assertTrue(leitor.getMesagemErro().startsWith("Erro ao verificar"));
    }

    @Test
    public void consultarSemSeparador() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("pkcs12");
        try (InputStream entrada = new FileInputStream(semSeparador)) {
            keyStore.load(entrada, SENHA.toCharArray());
        }
        ConsultarDados dados = new ConsultarDados();
        // The alias "teste" matches the -alias that gerar passes to keytool.
        dados.consultar((X509Certificate) keyStore.getCertificate("teste"));
        assertNull(dados.getRazao());
        assertNull(dados.getCnpj());
    }

}
